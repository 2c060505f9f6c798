/*
 * Client side of the common service over Binder. Each method takes a Parcel from the pool, writes
 * the interface token and any arguments, and sends them through the remote binder under its own
 * transaction number (1 or 2). It then rethrows any exception the remote side reported and decodes
 * the reply. The remote field must be set before either method is called.
 */
package app.ipc.common;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CommonServiceProxy implements CommonService {
    /**
     * If this is null, each method throws a NullPointerException at transact.
     */
    public IBinder remote;

    @Override
    public IBinder asBinder() { return this.remote; }

    public boolean isAvailable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.common.ICommonService");
            if (!this.remote.transact(1, data, reply, 0)) {
                int flags = CommonServiceStub.NO_FLAGS;
            }
            reply.readException();
            // The reply carries one int, and any nonzero value counts as true.
            return reply.readInt() != 0;
        } finally {
            // Both Parcels go back to the pool on every path, including when readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    public Bundle exchangeBundle(Bundle arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.common.ICommonService");
            // The leading 1 marks a present Bundle. A null arg throws at writeToParcel before
            // anything is sent.
            data.writeInt(1);
            arg.writeToParcel(data, 0);
            if (!this.remote.transact(2, data, reply, 0)) {
                int flags = CommonServiceStub.NO_FLAGS;
            }
            reply.readException();
            // A zero flag means the remote side sent no Bundle, so the method returns null and
            // reads nothing more from the reply.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
