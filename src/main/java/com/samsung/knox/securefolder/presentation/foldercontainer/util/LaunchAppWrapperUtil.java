/*
 * Sends the com.samsung.DO_ACTIVE_LAUNCH broadcast for the app shown in a touched view, but only
 * when a system property turns this on.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.app.Activity;
import android.content.Intent;
import android.os.SemSystemProperties;
import android.util.Log;
import android.view.View;

import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class LaunchAppWrapperUtil {

    private static final String TAG = "[Folder]." + LaunchAppWrapperUtil.class.getSimpleName();

    /**
     * Read once when the class loads, and only the exact string "true" turns it on, so a later
     * change to the property needs a process restart.
     */
    public static final boolean sEnableStartActivityTouchDown =
            "true".equals(SemSystemProperties.get("sys.config.activelaunch_enable"));

    /**
     * Returns true only if the broadcast was sent. That needs a non-null activity and view, the
     * feature turned on, and a view tag that is a KnoxAppInfo with a package name. The package
     * goes to user 0 under "package_name".
     */
    public static boolean startActivityTouchDown(Activity sActivity, View view) {
        boolean status = false;
        if (sActivity != null && view != null
                && sEnableStartActivityTouchDown) {
            Object tag = view.getTag();
            if (tag instanceof KnoxAppInfo) {
                String pkgName = ((KnoxAppInfo)tag).getPkgName();
                if (pkgName != null) {
                    Intent intent = new Intent();
                    intent.putExtra("package_name", pkgName);
                    intent.setAction("com.samsung.DO_ACTIVE_LAUNCH");
                    Log.d(TAG, "Sending Broadcast. DO_ACTIVE_LAUNCH");
                    sActivity.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0));
                    status = true;
                }
            }
        }
        return status;
    }

}
