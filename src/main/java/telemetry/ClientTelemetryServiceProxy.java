/*
 * Sends TelemetryData to a remote service through the wrapped IBinder, using transaction code
 * FIRST_CALL_TRANSACTION and the service's interface descriptor.
 */
package telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Binder proxy of the client telemetry service: each call is a one-way transaction.
 */
public class ClientTelemetryServiceProxy implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    public static final int TRANSACTION_LOG_TELEMETRY = IBinder.FIRST_CALL_TRANSACTION;

    private final IBinder remote;

    public ClientTelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Writes the descriptor, a present marker and the payload.
     */
    public void logTelemetry(TelemetryData payload) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The 1 marks a non-null parcelable ahead of its fields, which is how Binder stubs
            // read an object that may be null.
            data.writeInt(1);
            payload.writeToParcel(data, 0);
            // The reply parcel is null because FLAG_ONEWAY returns without waiting for the remote
            // side.
            remote.transact(TRANSACTION_LOG_TELEMETRY, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when a write or transact
            // throws.
            data.recycle();
        }
    }
}
