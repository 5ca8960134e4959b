package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import callbacks.ConnectionFailureListener;
import callbacks.ConnectionListener;

import client.ConnectionSettings;
import client.ServiceClient;
import client.TelemetryOptions;

import features.ServiceFeature;

import featuresets.TelemetryFeatures;

public final class TelemetryClient extends ServiceClient {

  private final TelemetryOptions settings;

  public TelemetryClient(
      Context context,
      Looper looper,
      ConnectionSettings clientSettings,
      TelemetryOptions settings,
      ConnectionListener callbacks,
      ConnectionFailureListener connectionFailedListener) {
    // The value 270 is passed through to ServiceClient unchanged; it must stay paired with the
    // descriptor and action below.
    super(context, looper, 270, clientSettings, callbacks, connectionFailedListener);
    this.settings = settings;
  }

  @Override
  protected final Bundle getExtras() {
    return settings.toBundle();
  }

  @Override
  protected final String getServiceDescriptor() {
    // Must match the descriptor used in asInterface, or the local interface lookup never finds a
    // match.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final IInterface asInterface(IBinder iBinder) {
    // A null binder yields a null interface rather than a proxy.
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface = iBinder.queryLocalInterface(
        "com.google.android.gms.common.internal.service.IClientTelemetryService");
    // A same-process binder returns its own proxy; otherwise the binder is wrapped in a new remote
    // proxy.
    return queryLocalInterface instanceof ClientTelemetryServiceProxy
        ? (ClientTelemetryServiceProxy)queryLocalInterface
        : new ClientTelemetryServiceProxy(iBinder);
  }

  @Override
  protected final boolean isTelemetryEnabled() {
    return true;
  }

  @Override
  public final int getMinApkVersion() {
    // Minimum service version the connection requires; returned as a constant.
    return 203400000;
  }

  @Override
  public final ServiceFeature[] getRequiredFeatures() {
    return TelemetryFeatures.REQUIRED_FEATURES;
  }
}
