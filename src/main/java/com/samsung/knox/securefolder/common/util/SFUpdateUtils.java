/*
 * Keeps Secure Folder update state and drives its badge. A process-wide update-info holder is
 * guarded by a lock, and a private preferences file stores update flags. Badge broadcasts to user
 * 0 set or clear the count on the about activity and then ask Settings to refresh its own count. A
 * separate builder returns an intent that opens a package's detail page in the store app named by
 * SAMSUNG_APPS_PACKAGE_NAME.
 */
package com.samsung.knox.securefolder.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SFUpdateUtils {

    private static final String TAG = SFUpdateUtils.class.getSimpleName();

    /**
     * Guards mSecureFolderUpdateInfo; setSFUpdateInfo takes it on each write.
     */
    private static final Object sflock = new Object();
    /**
     * Shared by the whole process; null until setSFUpdateInfo is called.
     */
    private static SecureFolderUpdateInfo mSecureFolderUpdateInfo = null;

    private static final String SAMSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
    private static final String SAMSUNG_APPS_CLASS_NAME = "com.sec.android.app.samsungapps.Main";
    private static final String SETTING_BADGE_UPDATE_INTENT = "com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE";
    private static final String SF_PACKAGENAME = "com.samsung.knox.securefolder";
    private static final String SF_BADGE_CLASSNAME = "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsAboutKnoxActivity";
    /**
     * Badge counts carried in the broadcasts: 1 shows the badge and 0 removes it.
     */
    private static final int SF_REMOVE_BADGE_COUNT = 0;
    private static final int SF_UPDATE_BADGE_COUNT = 1;

    private static final String APP_SHARED_PREFS = "PREF_SECURE_FOLDER_UPDATE";
    public  static final String SP_SF_UPDATE_AVAILABLE = "SF_UPDATE_AVAILABLE";
    /**
     * Built once when the class loads, so it reflects the external storage path at that moment.
     */
    public static final String TARGET_PATH_PD_TEST = "" + Environment.getExternalStorageDirectory().getPath() + File.separator + "go_to_andromeda.test";

    public static final int RESULT_HTTP_FAIL = 1;

    /**
     * Each call opens the APP_SHARED_PREFS file in private mode.
     */
    public static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void setSFUpdateInfo(SecureFolderUpdateInfo info) {
        synchronized (sflock) {
            mSecureFolderUpdateInfo = info;
        }
    }

    public static void updateSFUpdateBadge(Context context) {
        Log.i(TAG,"updateSFUpdateBadge()");
        Intent intent = new Intent();
        intent.setAction("com.sec.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", SF_UPDATE_BADGE_COUNT);
        intent.putExtra("badge_count_package_name", SF_PACKAGENAME);
        intent.putExtra("badge_count_class_name", SF_BADGE_CLASSNAME);
        // Both broadcasts go to user 0; a SecurityException or IllegalArgumentException is logged,
        // and if the first send throws, the Settings refresh is skipped.
        try {
            context.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0));
            context.sendBroadcastAsUser(new Intent(SETTING_BADGE_UPDATE_INTENT), UserHandleWrapper.semOf(0));
        } catch (SecurityException|IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static void clearSFUpdateBadge(Context context) {
        Log.i(TAG,"clearSFUpdateBadge()");
        Intent intent = new Intent();
        intent.setAction("com.sec.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", SF_REMOVE_BADGE_COUNT);
        intent.putExtra("badge_count_package_name", SF_PACKAGENAME);
        intent.putExtra("badge_count_class_name", SF_BADGE_CLASSNAME);
        // Unlike updateSFUpdateBadge, the clearing broadcast also reaches packages in the stopped
        // state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            context.sendBroadcastAsUser(intent, UserHandleWrapper.semOf(0));
            context.sendBroadcastAsUser(new Intent(SETTING_BADGE_UPDATE_INTENT), UserHandleWrapper.semOf(0));
        } catch (SecurityException|IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static Intent getGalaxyAppDetailIntent(String packageName) {
        Intent intent = new Intent();
        intent.setClassName(SAMSUNG_APPS_PACKAGE_NAME, SAMSUNG_APPS_CLASS_NAME);
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", packageName);
        // NEW_TASK lets a non-activity context start it, and CLEAR_TOP reuses an existing instance
        // of the store's main activity by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }
}
