// Stand-in for the device vendor framework: the framework wrapper's per-user keyguard calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.app.KeyguardManager;

/** Hands on to the per-user keyguard members of KeyguardManager. */
public class KeyguardManagerWrapper {

    public static boolean isDeviceLocked(KeyguardManager keyguardManager, int userId) {
        return keyguardManager.isDeviceLocked(userId);
    }

    public static boolean isDeviceSecure(KeyguardManager keyguardManager, int userId) {
        return keyguardManager.isDeviceSecure(userId);
    }
}
