// Stand-in for the device vendor framework: the data-at-rest (device key) service. Called members only.
package com.samsung.android.knox.dar;

import android.os.IBinder;
import android.os.RemoteException;

public interface IDarManagerService {

    boolean isDeviceRootKeyInstalled() throws RemoteException;

    boolean isKnoxKeyInstallable() throws RemoteException;

    abstract class Stub implements IDarManagerService {

        /** The stand-in service answers whether or not a binder was found: its keys are in place. */
        public static IDarManagerService asInterface(IBinder binder) {
            return new IDarManagerService() {
                @Override
                public boolean isDeviceRootKeyInstalled() {
                    return true;
                }

                @Override
                public boolean isKnoxKeyInstallable() {
                    return true;
                }
            };
        }
    }
}
