package telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiDefinition;

import callbacks.ConnectionFailureListener;
import callbacks.ConnectionListener;

import client.ConnectionSettings;
import client.TelemetryOptions;

final class TelemetryClientFactory extends ApiDefinition.ClientBuilder {

    @Override
    public final ApiDefinition.Client createClient(Context context, Looper looper, ConnectionSettings clientSettings, Object options, ConnectionListener callbacks, ConnectionFailureListener connectionFailedListener) {
        // The options are cast to TelemetryOptions, so this builder only works for APIs registered
        // with that options type.
        return new TelemetryClient(context, looper, clientSettings, (TelemetryOptions)options, callbacks, connectionFailedListener);
    }
}
