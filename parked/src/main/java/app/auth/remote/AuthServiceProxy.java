/*
 * Client-side Binder proxy: getAuthBundle sends transaction 18 with the interface token through
 * remote, rethrows any exception the service wrote into the reply, then reads an optional Bundle.
 */
package app.auth.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AuthServiceProxy implements AuthService {
    /**
     * Must be set before getAuthBundle runs; asBinder returns it as is.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Bundle getAuthBundle() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth");
            if (!remote.transact(18, data, reply, 0)) {
                int code = AuthServiceStub.unknownCode;
            }
            reply.readException();
            // A zero flag means the service replied with null.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
