/*
 * Tests the telemetry client two ways: the first forces a client into the connected state with a
 * fake binder service and checks that TelemetryCallback sends the payload over it and completes
 * its task; the second sends through ClientTelemetry with nothing connected and expects the task
 * to fail with ApiException.
 */
package telemetry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientTelemetryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by both tests; the first expects zaa on the unparcelled copy to give back the 5 it
     * was built with.
     */
    private final TelemetryData payload = new TelemetryData(5, null);

    @Test
    public void callbackWritesThePayloadToTheServiceBinderAndCompletes() throws Exception {
        List<Integer> received = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The proxy must write this interface token first; enforceInterface checks it
                // before any field is read.
                data.enforceInterface(ClientTelemetryServiceProxy.DESCRIPTOR);
                // The test expects a 1 ahead of the payload's own fields.
                assertEquals(1, data.readInt());
                received.add(TelemetryData.CREATOR.createFromParcel(data).zaa());
                return true;
            }
        };
        TelemetryClient client = new TelemetryClient(context, Looper.getMainLooper(), ClientSettings.createDefault(context),
                TelemetryLoggingOptions.builder().build(), new ConnectionCallbacks() {
            public void onConnected(Bundle hint) { }
            public void onConnectionSuspended(int cause) { }
        }, result -> { });
        // the host would connect the client; hand it the service as connected instead
        for (Method method : BaseGmsClient.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Matched by parameter shape rather than by name, and setAccessible lets the call
            // through whatever its access; each match is invoked with the connected state and a
            // proxy wrapping the fake binder.
            if (types.length == 2 && types[0] == int.class && types[1] == IInterface.class) {
                method.setAccessible(true);
                method.invoke(client, BaseGmsClient.CONNECT_STATE_CONNECTED, new ClientTelemetryServiceProxy(service));
            }
        }
        TaskCompletionSource<Void> completer = new TaskCompletionSource<>();
        // The checks follow at once, so the test expects accept to write the payload and complete
        // the task without any looper step.
        new TelemetryCallback(payload).accept(client, completer);
        assertEquals(List.of(5), received);
        assertTrue(completer.getTask().isSuccessful());
    }

    @Test
    public void sendFailsForWantOfTheHost() throws Exception {
        Task<Void> task = new ClientTelemetry(context, TelemetryLoggingOptions.builder().build()).sendTelemetry(payload);
        // Polls up to 100 times, idling the main looper and sleeping 50 ms each time, so the
        // failure has about 5 seconds to arrive.
        for (int i = 0; i < 100 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(task.isComplete());
        assertTrue(task.getException() instanceof ApiException);
    }
}
