/*
 * Forwards a force-stop request for the named package to the given ActivityManager instance.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.app.ActivityManager;

public class ActivityManagerWrapper {
    public static void semForceStopPackage(ActivityManager activityManager, String packageName) {
        activityManager.forceStopPackage(packageName);
    }
}
