package com.samsung.knox.securefolder.common.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The app-launch CPU boost that the device's performance service gives while an app starts. AOSP
 * and this host have no such boost, so a launch is only noted in the log.
 */
public class DvfsUtil {

    private static final String TAG = "DvfsUtil";

    public DvfsUtil(Context context) {
    }

    public void acquireAppLaunch(Intent intent) {
        Log.d(TAG, "app launch: " + (intent != null ? intent.getComponent() : null));
    }
}
