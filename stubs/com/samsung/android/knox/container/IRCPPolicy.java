// Stand-in for the device vendor framework: the remote content policy service. Called members only.
package com.samsung.android.knox.container;

import android.os.IBinder;
import android.os.RemoteException;

public interface IRCPPolicy {

    void sendRCPPolicyChangedBroadcastToGearManager(String policy, int id) throws RemoteException;

    /** Tells the user's other apps that its data sync policy changed; the stand-in device has none to tell. */
    default void sendRCPPolicyChangedBroadcast(int userId) throws RemoteException {
    }

    abstract class Stub implements IRCPPolicy {

        /** The stand-in service answers whether or not a binder was found; it has no watch to tell. */
        public static IRCPPolicy asInterface(IBinder binder) {
            return (policy, id) -> {
            };
        }
    }
}
