/*
 * Runs one telemetry payload against a connected client: it casts the client and completer, passes
 * the stored payload to the client's service proxy, and then completes the task with a null
 * result.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall {

    public final TelemetryData request;

    public TelemetryCallback(TelemetryData request) {
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object completer) throws RemoteException {
        TelemetryClient telemetryClient = (TelemetryClient)client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)completer;
        ClientTelemetryServiceProxy iClientTelemetryService = (ClientTelemetryServiceProxy) telemetryClient.getService();
        iClientTelemetryService.logTelemetry(request);
        // Reached only if logTelemetry returns without throwing.
        taskCompletionSource.setResult(null);
    }
}
