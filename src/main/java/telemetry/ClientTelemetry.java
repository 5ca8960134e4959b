package telemetry;

import android.content.Context;

import api.ApiDefinition;
import api.BaseApi;

import client.TelemetryLogger;
import client.TelemetryOptions;
import client.TelemetryPayload;

import com.google.android.gms.common.api.internal.c_2;

import featuresets.TelemetryFeatures;

import tasks.AsyncResult;

/**
 * Client that sends telemetry payloads to the client telemetry service.
 */
public final class ClientTelemetry extends BaseApi implements TelemetryLogger {

  private static final ApiDefinition.ClientKey CLIENT_KEY = new ApiDefinition.ClientKey();
  private static final ApiDefinition.ClientBuilder FACTORY = new TelemetryClientFactory();
  /**
   * One static key and builder pair for every instance, so all ClientTelemetry objects share the
   * same API definition.
   */
  private static final ApiDefinition API =
      new ApiDefinition<>("ClientTelemetry.API", FACTORY, CLIENT_KEY);

  /**
   * Constructs a ClientTelemetry instance.
   *
   * @param context The Context for the client.
   * @param options The {@link TelemetryOptions} instance.
   */
  public ClientTelemetry(Context context, TelemetryOptions options) {
    super(context, API, options, BaseApi.Settings.DEFAULT);
  }

  public static final int NO_FLAGS = 0;

  /**
   * Sends the given telemetry payload to the service.
   */
  @Override
  public final AsyncResult<Void> sendTelemetry(TelemetryPayload request) {
    // The call is marked with the telemetry features and passes false to c, then wraps the payload
    // in a TelemetryCallback that runs once a client is connected.
    c_2.a_2 builder = c_2.a();
    builder.d(TelemetryFeatures.CALL_FEATURES);
    builder.c(false);
    builder.b(new TelemetryCallback(request));
    return execute(builder.a());
  }
}
