/*
 * Static helpers built around a CSC feature flag that is read once when the class loads. After a
 * package update, a shared-preference flag is set and an entry counter is reset, but only on the
 * first such call. A fixed launcher component in another package is switched on when it is
 * disabled or in its default state. A single View reference is also kept here, which any caller
 * can set and read.
 */
package com.samsung.knox.securefolder.common.feature;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class AISuggestion {

    public static final String TAG = AISuggestion.class.getSimpleName();

    /**
     * Evaluated once during class initialization; stays false if the CSC key is not defined.
     */
    private static final boolean hasAliveFeature = SemCscFeature.getInstance().getBoolean("CscFeature_Common_SupportPrivateMode", false);
    /**
     * Preference file name; changing its spelling would leave values already saved under the old
     * name unread.
     */
    public static final String PREF_AI_SUGGESTION = "AISugegstion";
    public static final String PREF_KEY_COUNT_AFTER_FOTA = "entryAfterFota";
    public static final String PREF_KEY_FOTA_DONE = "fotaDone";
    public static final String PREF_KEY_LAST_BADGE_COUNT = "lastBadgeCount";
    public static final String PREF_TIP_SHOW_KEY = "privacyTipShown";
    public static final String PRIVACY_ALIVE_PACKAGE = "com.samsung.android.aliveprivacy";
    public static final String PRIVACY_ALIVE_LAUNCHER_CLASS = "com.samsung.android.aliveprivacy.ui.suggestion.view.SuggestionActivity";
    /**
     * One static slot shared by every caller; each setView replaces the previous view.
     */
    private static View mAppView;

    public static boolean isFeatureActive() {
        return hasAliveFeature;
    }

    public static Intent getQuickSwitchSettingIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.containeragent.ui.settings.QuickSwitchActivity"));
        return intent;
    }

    public static void setView(View v) {
        mAppView = v;
        Log.d(TAG, "setting view" + mAppView);
    }

    public static View getView() {
        return mAppView;
    }

    /**
     * The first call sets fotaDone to true and resets entryAfterFota to 0; while fotaDone stays
     * true, later calls change nothing.
     */
    public static void handlePackageUpdate() {
        boolean isFota = PrefsUtils.loadPreference(SFApplication.getAppContext(), PREF_AI_SUGGESTION, PREF_KEY_FOTA_DONE, false);
        if (!isFota) {
            PrefsUtils.savePreference(SFApplication.getAppContext(), PREF_AI_SUGGESTION, PREF_KEY_FOTA_DONE, true);
            PrefsUtils.savePreference(SFApplication.getAppContext(), PREF_AI_SUGGESTION, PREF_KEY_COUNT_AFTER_FOTA, 0);
        }
    }

    public static void handleComponent(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName =
                    new ComponentName(getPackageName(), getClassName());
            int status = packageManager.getComponentEnabledSetting(componentName);
            // Only the disabled and default states trigger enabling; enabled, disabled-by-user and
            // disabled-until-used are left as they are.
            if ((status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) || (status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)) {
                Log.d(TAG, "enabling icon");
                // The enable request targets the calling user's id and uses the "package" system
                // service binder.
                PackageManagerHelper.enableComponent(getPackageName(), getClassName(), UserHandleWrapper.semGetMyUserId(), ServiceManagerWrapper.getService("package"));
            }
        } catch (Exception e) {
            // Any failure, such as the target component not being installed, is logged and
            // swallowed, so callers never see an exception.
            Log.e(TAG, "handleComponent exception", e);
        }
    }

    public static String getPackageName() {
        return PRIVACY_ALIVE_PACKAGE;
    }

    public static String getClassName() {
        return PRIVACY_ALIVE_LAUNCHER_CLASS;
    }
}
