/*
 * Binds to the client telemetry service. GmsClient uses the start action and the descriptor to
 * reach the service, and sends the extras from the logging options with the service request.
 * createServiceInterface wraps the returned binder in a ClientTelemetryServiceProxy, which is the
 * type TelemetryCallback casts getService() to. The required features and minimum APK version are
 * reported to GmsClient.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import featuresets.TelemetryFeatures;

public final class TelemetryClient extends GmsClient<IInterface> {

  private final TelemetryLoggingOptions settings;

  public TelemetryClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      TelemetryLoggingOptions settings,
      ConnectionCallbacks callbacks,
      OnConnectionFailedListener connectionFailedListener) {
    // The value 270 is passed through to GmsClient unchanged; it must stay paired with the
    // descriptor and action below.
    super(context, looper, 270, clientSettings, callbacks, connectionFailedListener);
    // Kept for getGetServiceRequestExtraArgs, which builds the request extras from it each time it
    // is called.
    this.settings = settings;
  }

  @Override
  protected final Bundle getGetServiceRequestExtraArgs() {
    return settings.zaa();
  }

  @Override
  protected final String getServiceDescriptor() {
    // Must match the descriptor used in createServiceInterface, or the local interface lookup never finds a
    // match.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final IInterface createServiceInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // Reuses an in-process ClientTelemetryServiceProxy when the binder returns one for this
    // descriptor; any other result, including null, gets a new proxy around the binder.
    IInterface queryLocalInterface = iBinder.queryLocalInterface(
        "com.google.android.gms.common.internal.service.IClientTelemetryService");
    return queryLocalInterface instanceof ClientTelemetryServiceProxy
        ? queryLocalInterface
        : new ClientTelemetryServiceProxy(iBinder);
  }

  @Override
  protected final boolean getUseDynamicLookup() {
    return true;
  }

  @Override
  public final int getMinApkVersion() {
    return 203400000;
  }

  @Override
  public final Feature[] getRequiredFeatures() {
    // These come from the same feature holder that ClientTelemetry uses to mark its calls with
    // CALL_FEATURES.
    return TelemetryFeatures.REQUIRED_FEATURES;
  }
}
