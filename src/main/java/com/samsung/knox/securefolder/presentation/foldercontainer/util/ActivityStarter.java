/*
 * Launches activities on behalf of a given user through AmWrapper, calling acquireAppLaunch on a
 * new DvfsUtil for the intent just before each launch. startActivity uses the caller's own user id
 * and no options. createActivityOptions supplies a scale-up animation bundle that callers can pass
 * to startActivityAsUser.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.common.util.DvfsUtil;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class ActivityStarter {
    private static final String TAG = "[Folder]." + ActivityStarter.class.getSimpleName();

    public static void startActivity(Context context, Intent intent) {
        startActivityAsUser(context, intent, null, UserHandleWrapper.semGetMyUserId());
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle activityOptionsBundle,
            int userId) {
        new DvfsUtil(context).acquireAppLaunch(intent);
        try {
            AmWrapper.startActivityAsUser(context, intent, activityOptionsBundle, userId);
        } catch (ActivityNotFoundException e) {
            // If no activity resolves the intent, the failure is logged and dropped, so callers
            // never see an ActivityNotFoundException.
            Log.e(TAG, "startActivityAsUser: unable to resolve intent" + intent + "for user " + userId);
        }
    }

    public static Bundle createActivityOptions(View v) {
        // The launch animation grows from the view's top-left corner to cover its whole measured
        // size.
        ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getMeasuredWidth(),
                v.getMeasuredHeight());
        return opts.toBundle();
    }
}
