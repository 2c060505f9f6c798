// Stand-in for the device vendor framework: the framework wrapper's trust manager call. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.app.trust.TrustManager;
import android.content.Context;

/** Hands on to TrustManager's per-user device lock. */
public class TrustManagerWrapper {

    public static void setDeviceLockedForUser(Context context, int userId, boolean locked) {
        TrustManager trustManager = context.getSystemService(TrustManager.class);
        if (trustManager != null) {
            trustManager.setDeviceLockedForUser(userId, locked);
        }
    }
}
