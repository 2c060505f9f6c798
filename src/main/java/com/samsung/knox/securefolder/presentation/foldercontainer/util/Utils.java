/*
 * Static helpers for the container screens. They cover launcher-activity lookup, per-user
 * preferences (build number, tap-to-icon value), the uninstall intent, window dim and blur, the
 * one-time folder-name migration, settings reads, animation builders, unit conversion,
 * lock-timeout changes and app removability. Most platform failures are caught and logged, and the
 * method then returns a fallback such as false or null. The lock-timeout pair shares the static
 * mIsTimeoutChanged flag, so a reset restores the timeout only after a set in the same process.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.android.securefolder.fwwrapper.WindowManagerWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.PrefsUtils;

import java.util.List;

/**
 * Common utility methods used by SFolderContainer
 */
public class Utils {
    public static final String PREF_SECURE_FOLDER = "PREF_SECURE_FOLDER";
    public static final String SECURE_FOLDER_VERSION = "SECURE_FOLDER_VERSION";
    public static final String KEY_APK_VERSION_FOR_APPUPDATE = "APK_VERSION_FOR_APPUPDATE";
    public static final String FINISH_CONTAINER = "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH";
    public static final String START_ADDFILES_BC_PERM = "com.samsung.knox.securefolder.START_ADDFILES";

    /**
     * Set when setImmediatelyLockTimeout changes the timeout and cleared when it restores it, so a
     * reset with no earlier set does nothing.
     */
    private static boolean mIsTimeoutChanged = false;

    private static final String BUILD_NUMBER = "BUILD_NUMBER";
    private static final String FOLDER_NAME = "FOLDER_NAME";

    /**
     * Preference file and key for the marker that records the folder-name migration has run.
     */
    private static final String FOLDER_NAME_MIGRATION_FLAG = "FOLDER_NAME_MIGRATION_FLAG";
    private static final String KEY_FOLDER_NAME_MIGRATION_FLAG = "KEY_FOLDER_NAME_MIGRATION_FLAG";

    private static final String TAG = "[Folder].SFolderContainerUtils";
    public static final String LOG_PREFIX = "SF:";

    /**
     * True when the package has at least one MAIN/LAUNCHER activity for userId; a listed exception
     * leaves it false.
     */
    public static boolean isVerified(Context context, String packageName, int userId) {
        boolean isVerified = false;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivitiesAsUser(intent, 0, userId);
            if (apps != null && apps.size() > 0) {
                isVerified = true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        Log.d(TAG, "isVerified= " + isVerified);
        return isVerified;
    }

    /**
     * Stored in the BUILD_NUMBER file under the decimal user id; getBuildNumber returns null when
     * nothing has been saved for that user.
     */
    public static void setBuildNumber(Context context, int userId) {
        String buildNumber = Build.DISPLAY;
        PrefsUtils.savePreference(context, BUILD_NUMBER, Integer.toString(userId), buildNumber);
    }

    public static String getBuildNumber(Context context, int userId) {
        return PrefsUtils.loadPreference(context, BUILD_NUMBER, Integer.toString(userId), null);
    }

    /**
     * To start the apk uninstallation activity.
     */
    public static void startUninstallActivity(Context context, KnoxAppInfo knoxApp, UserHandle userHandle) {
        // Builds a URI of the form package:pkg#activity, with the activity name as the fragment.
        String authority = "package";
        String pkgName = knoxApp.getPkgName();
        String clsName = knoxApp.activityName;
        Uri uri = Uri.fromParts(authority, pkgName, clsName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        uninstallIntent.putExtra(Intent.EXTRA_USER, userHandle);
        Log.d(TAG, "startUninstallActivity. pkg=" + pkgName + " , cls=" + clsName);

        try {
            context.startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startUninstallActivity failed. pkg=" 
                + pkgName + " , cls=" + clsName
                + " e=" + Log.getStackTraceString(e));
        }
    }

    /**
     * To detect and update TAP_TO_ICON value to launch Secure Folder / apptray
     */
    public static boolean isChangedApptrayIcon(Context context, int userId) {
        // Reports whether the tap-to-icon value differs from the last one saved for this user, and
        // saves the new value when it does.
        int isTapToIcon = 0;
        String prefName = "APP_ICON_TRAY";
        String userKey = Integer.toString(userId);
        boolean isChanged = false;
        
        try {
            // The setting name is itself read from the global "TAP_TO_ICON" entry, and that
            // setting's int value defaults to 0.
            isTapToIcon = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.getString(context.getContentResolver(), "TAP_TO_ICON"),0);
        } catch (IllegalArgumentException e){
            Log.e(TAG,"Exception : " + e.getMessage());
            isTapToIcon = -1;
        }

        // Example: the first call reads 1 against a stored default of 0, saves 1 and returns true;
        // the next call reading 1 returns false.
        if (isTapToIcon != PrefsUtils.loadPreference(context, prefName, userKey, 0)) {
            PrefsUtils.savePreference(context, prefName, userKey, isTapToIcon);
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * To enable translucent background for window using WindowManager.LayoutParams in runtime.
     * @param window
     * @param dimValue translucent background value. valid value : 0.0 ~ 1.0
     */
    public static void blurByWindowManager(Window window, float dimValue) {
        // Changes to attrs take effect only through the setAttributes call at the end.
        try {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Exactly 0 clears the dim flag and bit 0x40 of samsungFlags; any other value sets
            // both and uses the value as dimAmount.
            if (dimValue == 0) {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                int samsungFlags = WindowManagerWrapper.getFlags(attrs, "samsungFlags");
                samsungFlags &= ~0x40;
                WindowManagerWrapper.setFlags(attrs, "samsungFlags", samsungFlags); // BACKGROUND_BLUR_BEHIND
                attrs.dimAmount = 0.0f; // opacity value for dark background
            } else {
                attrs.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                int samsungFlags = WindowManagerWrapper.getFlags(attrs, "samsungFlags");
                samsungFlags |= 0x40;
                WindowManagerWrapper.setFlags(attrs, "samsungFlags", samsungFlags); // BACKGROUND_BLUR_BEHIND
                attrs.dimAmount = dimValue; // opacity value for background white
            }
            window.setAttributes(attrs);
        } catch (IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
    }

    public static void migrateSecureFolderName(Context context){
        // Runs once per install: the first call clears the FOLDER_NAME preferences and sets the
        // marker, so later calls do nothing.
        boolean isNameMigrationDone = PrefsUtils.loadPreference(context,
                FOLDER_NAME_MIGRATION_FLAG, KEY_FOLDER_NAME_MIGRATION_FLAG, false);
        if (!isNameMigrationDone) {
            PrefsUtils.clearPreference(context, FOLDER_NAME);
            PrefsUtils.savePreference(context, FOLDER_NAME_MIGRATION_FLAG,
                    KEY_FOLDER_NAME_MIGRATION_FLAG, true);
        }
    }

    /*
     * To get Secure Folder RO Name for the reference purpose
     */
    public static String getSecureFolderName(Context context) {
        String secureDefaultName = null;
        try {
            // Read for user 0 from the "secure" table; null falls back to the app-name string, but
            // an exception leaves the result null.
            secureDefaultName = SettingsWrapper.getStringForUser(context.getContentResolver(), "secure_folder_name", 0, "secure");
            if (secureDefaultName == null) {
                secureDefaultName = context.getString(R.string.app_name_b2c);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        return secureDefaultName;
    }

    /*
     * To check PenAirView set status
     */
    public static boolean isPenAirView(Context context) {
        try {
            // True only when pen_hovering for user 0 is exactly 1; a missing value defaults to 0.
            int value = SettingsWrapper.getIntForUser(context.getContentResolver(), "pen_hovering", 0, 0, "System");
            if (value == 1) {
                return true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        return false;
    }

    public static Animation animAlpha(int duration, float fromAlpha, float toAlpha, Interpolator interpolator){
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }

    /**
     * Pivots default to (0.5f, 0.5f). If two pivots are specified,
     * they are used as absolute pivot positions.
     */
    public static Animation animScale(int duration, float fromX, float toX, float fromY, float toY,
            Interpolator interpolator, float... pivots) {
        Animation animation;
        // Exactly two pivots select absolute pivots. Any other count, including none, uses
        // 0.5f pivots relative to the view, i.e. its center.
        if (pivots != null && pivots.length == 2) {
            animation = new ScaleAnimation(fromX, toX, fromY, toY,
                    Animation.ABSOLUTE, pivots[0], Animation.ABSOLUTE, pivots[1]);
        } else {
            animation = new ScaleAnimation(fromX, toX, fromY, toY,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }

    /**
     * Adds a and then b to one set; when isShareInterpolator is true, the set's interpolator is
     * used for both children.
     */
    public static AnimationSet animSet(Animation a, Animation b, boolean isShareInterpolator){
        AnimationSet set = new AnimationSet(isShareInterpolator);
        set.addAnimation(a);
        set.addAnimation(b);
        return set;
    }

    /**
     * Uses the system display metrics rather than a context's and truncates; for example, 10 dp at
     * density 2.625 gives 26.25, returned as 26.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Takes a percentage of the parent size and truncates; for example, 25.5 of 400 gives 102.
     */
    private static int getSize(float percence, int parentSize){
        return (int) (percence * parentSize / 100);
    }

    public static boolean isROs(){
        return true;
    }

    /**
     * Get the timeout value of the current user
     * @param context
     * @param userId to get persona from current user id
     * @return to be immediately lock
     */
    public static boolean isImmediatelyLock(Context context, int userId) {
        // True only when the adapter reports a timeout of exactly -2; other values and listed
        // exceptions give false.
        try {
            int timeout_value = PersonaAdapter.getInstance(context).getKnoxSecurityTimeout(userId);
            if (timeout_value == -2) {
                return true;
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * This function is used to set/reset the timeout value for secure folder
     * So that user is not prompted for password while installing/uninstalling apks
     * @param context
     * @param userId to get persona from current user id
     * @param reset, to decide caller is requesting to set(false) or reset(true)
     */
    public static void setImmediatelyLockTimeout(Context context, String userId, boolean reset) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id; that exception is an
        // IllegalArgumentException, so it is caught below before any timeout changes.
        Log.d(TAG, "setImmediatelyLockTimeout");

        if (context == null) {
            return;
        }
        try {
            if (reset) {
                Log.d(TAG, "reset timeout to immediately lock, after checking mIsTimeoutChanged flag");
                // Restores the timeout to 0 only if an earlier call here set it, then clears the
                // flag.
                if (mIsTimeoutChanged) {
                    PersonaAdapter.getInstance(context).setKnoxSecurityTimeout(Integer.parseInt(userId), 0);
                    mIsTimeoutChanged = false;
                    Log.d(TAG, "mIsTimeoutChanged_flag clear, reset timeout to immediately lock");
                }
            } else {
                // The flag is set only after the adapter call succeeds, so a failed set is never
                // later reset.
                PersonaAdapter.getInstance(context).setKnoxSecurityTimeout(Integer.parseInt(userId), -1);
                mIsTimeoutChanged = true;
                Log.d(TAG, "mIsTimeoutChanged_flag set, set temporary timeout to when restarting");
                Log.d(TAG, "getKnoxSecurityTimeout: " + isImmediatelyLock(context, Integer.parseInt(userId)));
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
    }

    public static void doClearBadge(Context context, String pkgname, int appUserId) {}

    /**
     * Returns 1 for this app's own package and for preloaded apps that are in the default list or
     * system-signed, 2 for other preloaded apps, and 3 for apps that are not preloaded.
     */
    public static int getRemoveableFlag(Context context, ApplicationInfo appInfo) {
        String secureFolderPkgStr = "com.samsung.knox.securefolder";
        int int_length = secureFolderPkgStr.compareTo(appInfo.packageName);
        if (int_length == 0) {
            return 1;
        }

        // An app counts as preloaded when it has either the system flag or the updated-system
        // flag.
        boolean isPreloaded = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;

        if(isPreloaded) {
            for(String preloadAppPkgName : KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder) {
                // compareTo returning 0 is used here as a plain string equality test.
                int ret = appInfo.packageName.compareTo(preloadAppPkgName);
                if(ret == 0) {
                    return 1;
                }
            }

            PackageManagerHelper pkgMgrHelper = PackageManagerHelper.getInstance(context);
            if(pkgMgrHelper.isSystemSigned(appInfo.packageName)) {
                return 1;
            } else {
                return 2;
            }
        }

        return 3;
    }

    /*
     * Checks whether a Samsung account exists.
     */
    public static boolean checkAccount(Context context) {
        // Uses the application context, so no activity context is held by the account lookup.
        return CommonUtils.getSamsungAccount(context.getApplicationContext()) != null;
    }

    public static float getFloat(Resources resources, int resId) {
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, a resource that points to another value is followed; the final
        // value must be a float for getFloat to be meaningful.
        resources.getValue(resId, outValue, true);
        return outValue.getFloat();
    }

    public static void setHoverPopupContentDescription(View v, CharSequence contentDescription) {
        try {
            v.setTooltipText(contentDescription);
        } catch (NoSuchMethodError e) {
            Log.e(TAG,"Method not found : " + e.toString());
        } catch (Exception e) {
            Log.e(TAG,"setHoverPopupContentDescription : " + e.toString());
        }
    }
}
