// Stand-in for the device vendor framework: the desktop (DeX) bar service of the system UI (AIDL). Called members
// only. The stand-in device has no desktop mode, so no such service binds and asInterface finds none.
package com.samsung.android.knox;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKnoxDesktopBar extends IInterface {

    String DESCRIPTOR = "com.samsung.android.knox.IKnoxDesktopBar";

    void setDesktopBarCallback(IKnoxDesktopBarCallback callback) throws RemoteException;

    void notifyBackKeyEvent() throws RemoteException;

    void notifyAuthenticated() throws RemoteException;

    void notifyBiometricLockoutChanged(boolean isLockedout, int timeout) throws RemoteException;

    void notifyDismissKeyguard() throws RemoteException;

    void notifyLockout() throws RemoteException;

    abstract class Stub {
        public static IKnoxDesktopBar asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKnoxDesktopBar ? (IKnoxDesktopBar) local : null;
        }
    }
}
