package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener connectionFailedListener) {
        // The options are cast to TelemetryLoggingOptions, so this builder only works for APIs registered
        // with that options type.
        return new TelemetryClient(context, looper, clientSettings, (TelemetryLoggingOptions)options, callbacks, connectionFailedListener);
    }
}
