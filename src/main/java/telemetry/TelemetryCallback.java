package telemetry;

import callbacks.RemoteInvocation;

import client.TelemetryPayload;

import tasks.ResultSource;

public final class TelemetryCallback implements RemoteInvocation {

    public final TelemetryPayload request;

    public TelemetryCallback(TelemetryPayload request) {
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object completer) {
        // The client and completer are cast without checks, so a mismatched registration fails
        // here with a ClassCastException.
        TelemetryClient telemetryClient = (TelemetryClient)client;
        ResultSource taskCompletionSource = (ResultSource)completer;
        int flags = ClientTelemetry.NO_FLAGS;
        ClientTelemetryServiceProxy iClientTelemetryService = (ClientTelemetryServiceProxy) telemetryClient.getService();
        iClientTelemetryService.logTelemetry(request);
        // Completes with null only after logTelemetry returns; an exception from the service call
        // leaves the result uncompleted here.
        taskCompletionSource.complete(null);
    }
}
