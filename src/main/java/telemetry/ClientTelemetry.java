package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import featuresets.TelemetryFeatures;

/**
 * Client that sends telemetry payloads to the client telemetry service.
 */
public final class ClientTelemetry extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {

  private static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
  private static final Api.AbstractClientBuilder FACTORY = new TelemetryClientFactory();
  /**
   * One static key and builder pair for every instance, so all ClientTelemetry objects share the
   * same API definition.
   */
  private static final Api API =
      new Api<>("ClientTelemetry.API", FACTORY, CLIENT_KEY);

  /**
   * Constructs a ClientTelemetry instance.
   *
   * @param context The Context for the client.
   * @param options The {@link TelemetryLoggingOptions} instance.
   */
  public ClientTelemetry(Context context, TelemetryLoggingOptions options) {
    super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  public static final int NO_FLAGS = 0;

  /**
   * Sends the given telemetry payload to the service.
   */
  @Override
  public final Task<Void> log(TelemetryData request) {
    return sendTelemetry(request);
  }

  public final Task<Void> sendTelemetry(TelemetryData request) {
    // The call is marked with the telemetry features and passes false to setAutoResolveMissingFeatures, then wraps the payload
    // in a TelemetryCallback that runs once a client is connected.
    TaskApiCall.Builder builder = TaskApiCall.builder();
    builder.setFeatures(TelemetryFeatures.CALL_FEATURES);
    builder.setAutoResolveMissingFeatures(false);
    builder.run(new TelemetryCallback(request));
    return doBestEffortWrite(builder.build());
  }
}
