package com.samsung.knox.securefolder.common.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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

    /** Starts the app with the launch boost, scaling it up from the tapped view when there is one. */
    public static void launchApp(View view, Intent intent, Activity activity) {
        new DvfsUtil(activity).acquireAppLaunch(intent);
        Bundle options = view == null ? null
                : ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        activity.startActivity(intent, options);
    }

    public static void launchApp(Intent intent, Activity activity) {
        launchApp(null, intent, activity);
    }
}
