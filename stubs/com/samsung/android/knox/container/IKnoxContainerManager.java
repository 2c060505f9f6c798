// Stand-in for the device vendor framework: the container policy service. Called members only.
package com.samsung.android.knox.container;

import android.os.IBinder;
import android.os.RemoteException;

public interface IKnoxContainerManager {

    boolean isSettingsOptionEnabledInternal(int userId, String option, boolean defaultValue) throws RemoteException;

    abstract class Stub implements IKnoxContainerManager {

        /** The stand-in service answers whether or not a binder was found: no option is set, so each reads its default. */
        public static IKnoxContainerManager asInterface(IBinder binder) {
            return (userId, option, defaultValue) -> defaultValue;
        }
    }
}
