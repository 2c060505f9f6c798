// Stand-in for the device vendor framework: the remote content policy service. Called members only.
package com.samsung.android.knox.container;

import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.knox.ContextInfo;

public interface IRCPPolicy {

    void sendRCPPolicyChangedBroadcastToGearManager(String policy, int id) throws RemoteException;

    /** Tells the container's apps that its policy changed; the stand-in device has none to tell. */
    default void sendRCPPolicyChangedBroadcast(int personaId) throws RemoteException {
    }

    /** Tells the container's apps that one data policy changed; the stand-in device has none to tell. */
    default void sendRCPPolicyChangeBroadcast(String type, String policy, int userId) throws RemoteException {
    }

    /** No administrator forbids changing the data sync policy on the stand-in device. */
    default boolean getAllowChangeDataSyncPolicy(ContextInfo contextInfo, String appName, String property)
            throws RemoteException {
        return true;
    }

    abstract class Stub implements IRCPPolicy {

        /** The stand-in service answers whether or not a binder was found; it has no watch to tell. */
        public static IRCPPolicy asInterface(IBinder binder) {
            return (policy, id) -> {
            };
        }
    }
}
