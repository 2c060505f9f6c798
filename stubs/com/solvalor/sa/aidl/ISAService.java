// Stand-in for the account app's service interface (AIDL). Called members only. In one process the service's
// binder hands out its local interface; a binder of another process (the account app, not there) gives none.
package com.solvalor.sa.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISAService extends IInterface {

    String DESCRIPTOR = "com.solvalor.sa.aidl.ISAService";

    String registerCallback(String clientID, String clientSecret, String packageName, ISACallback callback)
            throws RemoteException;

    boolean requestPasswordConfirmation(int requestID, String registrationCode, Bundle data) throws RemoteException;

    boolean unregisterCallback(String registrationCode) throws RemoteException;

    abstract class Stub {
        public static ISAService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISAService ? (ISAService) local : null;
        }
    }
}
