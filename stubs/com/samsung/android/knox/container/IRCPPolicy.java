// Stand-in for the device vendor framework: the remote content policy service. Called members only.
package com.samsung.android.knox.container;

import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.knox.ContextInfo;

public interface IRCPPolicy {

    void sendRCPPolicyChangedBroadcastToGearManager(String policy, int id) throws RemoteException;

    void sendRCPPolicyChangedBroadcast(int userId) throws RemoteException;

    boolean getAllowChangeDataSyncPolicy(ContextInfo contextInfo, String appName, String property) throws RemoteException;

    abstract class Stub implements IRCPPolicy {
        /**
         * The stand-in service answers whether or not a binder was found: it has no watch or other
         * listener to tell of a change, and no administrator forbids changing the data sync policy.
         */
        public static IRCPPolicy asInterface(IBinder binder) {
            return new IRCPPolicy() {
                @Override
                public void sendRCPPolicyChangedBroadcastToGearManager(String policy, int id) {
                }

                @Override
                public void sendRCPPolicyChangedBroadcast(int userId) {
                }

                @Override
                public boolean getAllowChangeDataSyncPolicy(ContextInfo contextInfo, String appName, String property) {
                    return true;
                }
            };
        }
    }
}
