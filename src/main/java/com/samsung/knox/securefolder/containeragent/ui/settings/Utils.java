/*
 * Static helpers for the Secure Folder settings screens and container setup. The code switches
 * apps and components on and off across users, chooses the home launcher, checks firmware and
 * migration state, works out a country code from the SIM, and adjusts window and app-bar layout.
 * changeStyle is the main path. It caches the user, package and binder handles in static fields,
 * records the current home activity to the private "launcher" file, disables that launcher in the
 * persona and makes FolderContainerLauncher its preferred home. It then rebuilds the cross-profile
 * filters. Most calls log failures and return a default instead of throwing.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.pm.reflection.PackageManagerReflection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.os.reflection.ServiceManagerReflection;
import android.provider.reflection.SettingsReflection;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;
import android.view.WindowManager;
import android.view.reflection.WindowManagerReflection;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.setupwizard.CrossIntentforKNOX;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class Utils {

    /**
     * Cached package manager of the calling context; null until changeStyle runs, then overwritten
     * on every call.
     */
    static PackageManager pm;

    /**
     * Raw binder of the "package" system service, set by changeStyle and handed to
     * disablePackageAsUser; other methods here look the service up again instead of reading this.
     */
    static IBinder ipm; 

    /**
     * Cached user manager, set by changeStyle and passed to CrossIntentforKNOX.setFilters.
     */
    static UserManager um;

    private static final ComponentName componentNameIW = new ComponentName(
            "com.android.systemui",
            "com.android.systemui.ImageWallpaper");

    private static final ComponentName componentNameGallery = new ComponentName(
            "com.sec.android.gallery3d",
            "com.sec.android.gallery3d.app.Wallpaper");

    public static final ComponentName componentNamePhone = new ComponentName(
            "com.sec.knox.shortcutsms",
            "com.sec.knox.shortcutsms.PhoneShortcut");

    public static final ComponentName componentNameMessage = new ComponentName(
            "com.sec.knox.shortcutsms",
            "com.sec.knox.shortcutsms.SMSShortcut");

    public static final String FINISH_CONTAINER = "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH";

    /**
     * The strings in this block are the stored identifiers, and the Java name and its value can
     * differ, e.g. SETTINGS_KNOX_STYLE holds "KNOX_SETTINGS_KNOX_STYLE"; changeStyle writes that
     * key with SETTINGS_KNOX_STYLE_FOLDER ("FOLDER") into system settings.
     */
    public static final String KNOX_STYLE = "KNOX_STYLE";
    public static final String KNOX_STYLE_FOLDER = "KNOX_STYLE_FOLDER";
    public static final String KNOX_STYLE_LAUNCHER = "KNOX_STYLE_LAUNCHER";
    public static final String FIRST_STYLE_CHANGING_TO_FOLDER = "FIRST_STYLE_CHANGING_TO_FOLDER";
    public static final String FIRST_STYLE_CHANGING_TO_LAUNCHER = "FIRST_STYLE_CHANGING_TO_LAUNCHER";

    public static final String QUICK_ACCESS = "QUICK_ACCESS";
    public static final String EXISTING_QUICK_ACCESS_SETTING = "EXISTING_QUICK_ACCESS_SETTING";
    public static final String QUICK_ACCESS_ON = "QUICK_ACCESS_ON";
    public static final String QUICK_ACCESS_OFF = "QUICK_ACCESS_OFF";
    public static final String LOCK_TYPE = "LOCK_TYPE";
    public static final String EXISTING_LOCK_TYPE = "EXISTING_LOCK_TYPE";

    public static final String LOCK_TYPE_PASSWORD = "LOCK_TYPE_PASSWORD";
    public static final String LOCK_TYPE_PATTERN = "LOCK_TYPE_PATTERN";
    public static final String LOCK_TYPE_PIN = "LOCK_TYPE_PIN";
    public static final String LOCK_TYPE_FINGERPRINTS = "LOCK_TYPE_FINGERPRINTS";
    public static final String LOCK_TYPE_TWO_STEP_VERIFICATION = "LOCK_TYPE_TWO_STEP_VERIFICATION";
    public static final String LOCK_TYPE_SMART_CARD = "LOCK_TYPE_SMART_CARD";
    public static final String LOCK_TYPE_IRIS = "LOCK_TYPE_IRIS";
    public static final String KNOX_HELP = "HELP";

    public static final String KNOX_TIMEOUT = "KNOX_TIMEOUT";

    public static final float DISABLED_ALPHA = 0.4f;

    public static final String NOTIFICATIONS = "NOTIFICATIONS";
    public static final String NOTIFICATIONS_SHOW_DETAILS = "NOTIFICATIONS_SHOW_DETAILS";
    public static final String NOTIFICATIONS_HIDE_CONTENT_ON_LOCK_SCREEN = "NOTIFICATIONS_HIDE_CONTENT_ON_LOCK_SCREEN";

    public static final String SHARE_CONTACTS_AND_CALENDARS = "SHARE_CONTACTS_AND_CALENDARS";
    public static final String SHARE_DATA_CONTACTS_IMPORT_TO_KNOX = "SHARE_DATA_CONTACTS_IMPORT_TO_KNOX";
    public static final String SHARE_DATA_CONTACTS_EXPORT_TO_PERSONAL = "SHARE_DATA_CONTACTS_EXPORT_TO_PERSONAL";
    public static final String SHARE_DATA_CALENDARS_IMPORT_TO_KNOX = "SHARE_DATA_CALENDARS_IMPORT_TO_KNOX";
    public static final String SHARE_DATA_CALENDARS_EXPORT_TO_PERSONAL = "SHARE_DATA_CALENDARS_EXPORT_TO_PERSONAL";
    public static final String SHOW_KNOX_CALLER_ID = "SHOW_KNOX_CALLER_ID";
    public static final String ALLOW_CLIPBOARD = "ALLOW_CLIPBOARD";
    public static final String ADD_APPS = "ADD_APPS";
    public static final String ADD_APPS_FROM_PERSONAL = "ADD_APPS_FROM_PERSONAL";
    public static final String ADD_APPS_FROM_GOOGLE_PLAY = "ADD_APPS_FROM_GOOGLE_PLAY";
    public static final String ADD_APPS_FROM_GALAXY_APPS = "ADD_APPS_FROM_GALAXY_APPS";
    public static final String SHOW_SECURE_FOLDER = "SHOW_SECURE_FOLDER";

    public static final String STYLE_CHANGING_FLAG = "STYLE_CHANGING_FLAG";

    /**
     * Android API levels for Nougat and Nougat MR1, meant as arguments to
     * currentSDKVersionCodeIsGreaterThanOrEqualTo.
     */
    public static final int SDK_VERSION_FOR_NOUGAT = 24;
    public static final int SDK_VERSION_FOR_NOUGAT_MR1 = 25;

    public static final String CONTAINER_TYPE_AT_FIRST = "CONTAINER_TYPE_AT_FIRST";

    public static final String SETTINGS_KNOX_FIRST_LAUNCH = "FIRST_LAUNCH";
    public static final String SETTINGS_KNOX_STYLE = "KNOX_SETTINGS_KNOX_STYLE";
    public static final String SETTINGS_KNOX_STYLE_FOLDER = "FOLDER";
    public static final String SETTINGS_KNOX_STYLE_LAUNCHER = "LAUNCHER";
    public static final String SETTINGS_OFF = "OFF";
    public static final String SETTINGS_ON = "ON";
    public static final String SETTINGS_KNOX_CHANGE_STYLE = "SETTINGS_KNOX_CHANGE_STYLE";

    public static boolean isDialogVisibleAndLayoutChangeRequested = false;

    /**
     * The stored text drops letters relative to the constant name; migrateHideSecureFolderFlag
     * uses this one value both as the preferences file name and as the boolean key inside it.
     */
    public static final String STATUS_OF_HIDE_SECUREFOLDER = "STATUS_OF_HID_SECUREFOLDER";

    public static final String KEY_STATUS_OF_SF_MIGRATION_FLAG = "KEY_STATUS_OF_SF_MIGRATION_FLAG";

    /**
     * Checks only the calling user, through its own PackageManager with no flags;
     * NameNotFoundException gives false and any other exception reaches the caller. The overload
     * taking a user id asks the package binder for a given user instead.
     */
    public static boolean confirmAppExistence(Context context, String appPackageName) {
        boolean isExisted = true;
        try {

            context.getPackageManager().getApplicationInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            isExisted = false;
        }
        return isExisted;
    }

    /**
     * Preferences file in which getMCC caches the last known mobile country code under
     * "mobile_country_code".
     */
    private static final String MOBILE_COUNTRY_CODE = "MOBILE_COUNTRY_CODE";

    /**
     * needMigration reads these as the file "FIRMWARE_VERSION" and key "KEY_FIRMWARE_VERSION",
     * spelled out as literals that equal these constants.
     */
    public static final String KEY_FIRMWARE_VERSION = "KEY_FIRMWARE_VERSION";
    public static final String FIRMWARE_VERSION = "FIRMWARE_VERSION";

    /**
     * Preferences file holding the one-time migration marker; KEY_STATUS_OF_SF_MIGRATION_FLAG is
     * the key inside it.
     */
    public static final String STATUS_OF_SF_MIGRATION_FLAG = "STATUS_OF_SF_MIGRATION_FLAG";

    private static final String TAG = "ContainerAgent2";

    /**
     * Switches the persona to folder style. The order matters: read and save the current launcher,
     * disable that launcher in the persona, enable and prefer FolderContainerLauncher, store the
     * style, and only then clear and set cross-profile filters. Reflection failures on the steps
     * before the filter clear are not caught here and leave the switch half done.
     */
    public static void changeStyle(Context context, int personaID) throws InvocationTargetException,
            NoSuchMethodException, ClassNotFoundException, IllegalAccessException {

        um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        pm = context.getPackageManager();

        // Binder handle used a few lines down when disabling the old launcher package for the
        // persona user.
        ipm = ServiceManagerReflection.getService("package");

        CommonUtils.setSwitcherComponentsEnabledStateForDEX(context, personaID, true, false);

		// This resolves and records the calling user's home activity, not the persona's, and the
		// file is overwritten on every call.
		ComponentName launcher = getLauncherComponentAndSaveToFile(context);
		// A null result, or a result in package "android" (the system chooser when no default home
		// is set), falls back to the stock launcher package; e.g. a resolved "com.example.home" is
		// used as is, while "android" becomes "com.sec.android.app.launcher".
		String   launcherName = (launcher != null && launcher.getPackageName().compareTo("android") != 0)?  launcher.getPackageName() : "com.sec.android.app.launcher";

        // Existence is checked inside the persona user through the package binder, so a launcher
        // present only in the calling user is skipped.
        if (confirmAppExistence(launcherName, personaID)) {
            Log.d(TAG, "Launcher is installed in SecureFolder user , Disable it " +
                    launcherName);
            disablePackageAsUser(context, launcherName, personaID, ipm);
        }

        ComponentName cNameF = new ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.foldercontainer.FolderContainerLauncher");
        Log.e(TAG, "Default HomLauncher");
        // Enabled before being made the default, because getEnabledLaunchers queries home
        // activities and a disabled component would be missing from the set passed to
        // replacePreferredActivity.
        enableComponentAsUser(cNameF, personaID);
        setDefaultHomeLauncherAsUser(context, cNameF, personaID);

        // Save Style in settings database.
        SettingsReflection.putStringForUser(context.getContentResolver(), Utils.SETTINGS_KNOX_STYLE,
                Utils.SETTINGS_KNOX_STYLE_FOLDER, personaID, "system");

        // Failures of this clear are only printed and do not stop the filter setup that follows.
        // It must come before setFilters, since clearing afterwards would remove the filters just
        // installed.
        try {
            PackageManagerReflection.clearCrossProfileIntentFilters(pm, personaID);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
        CrossIntentforKNOX.setFilters(um, context, 0, personaID);
    }

    /**
     * The value 2 equals PackageManager.COMPONENT_ENABLED_STATE_DISABLED despite the variable's
     * name, so this disables the package for userId through the given binder, with flags 0 and a
     * null calling-package argument. Any failure is logged and otherwise ignored, leaving the
     * state unchanged.
     */
    public static void disablePackageAsUser(Context context, String pkgName,
            int userId, IBinder ipm) {
        int applicationSettingOn = 2;
        try {

            IPackageManagerReflection.setApplicationEnabledSetting(ipm, pkgName,
                    applicationSettingOn, 0, userId, null);

        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Asks the package binder for userId with flags 0. A null ApplicationInfo and every listed
     * reflection or remote failure both give false, so a failed lookup reads the same as "not
     * installed".
     */
    public static boolean confirmAppExistence(String appPackageName, int userId) {
        boolean isExisted = true;
        try {
            ApplicationInfo applicationInfo = IPackageManagerReflection.getApplicationInfo(
                    ServiceManagerReflection.getService("package"), appPackageName, 0, userId);
            if (applicationInfo == null) {
                isExisted = false;
            }
        } catch (RemoteException | ClassNotFoundException | NoSuchMethodException
                | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            isExisted = false;
        }
        return isExisted;
    }

    /**
     * Reads the PDA build property, with "Unknown" when absent, and cuts it at the first
     * underscore; e.g. "ABC123_X" becomes "ABC123". needMigration compares against this trimmed
     * form.
     */
    public static String getDeviceFirmwareVersion() {
        String mFirmwareVersion = trimHiddenVersion(SemSystemProperties.get(
                "ro.build.PDA", "Unknown"));

        KnoxLog.i("pdaVersion = " + mFirmwareVersion);

        return mFirmwareVersion;
    }

    /**
     * Keeps everything before the first '_'; e.g. "V1_2_3" gives "V1", a string with no underscore
     * is returned unchanged, and "_X" gives an empty string. A null argument throws
     * NullPointerException.
     */
    private static String trimHiddenVersion(String version) {
        String result;
        if (version.indexOf('_') != -1) {
            result = version.substring(0, version.indexOf('_'));
        } else {
            result = version;
        }
        return result;
    }

    /**
     * True only for DISABLED and DISABLED_USER. DEFAULT, ENABLED and DISABLED_UNTIL_USED all give
     * false, and so does an unknown package, whose IllegalArgumentException is caught and logged.
     */
    public static boolean isDisabled(Context context, String pkgName) {
        boolean z = false;
        PackageManager pm = context.getPackageManager();
        try {
            int state = pm.getApplicationEnabledSetting(pkgName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                z = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return z;
    }

    /**
     * Returns the policy's "DisallowPackage" list for userId with the MDM packages merged in,
     * skipping nulls and names already present ignoring case. E.g. policy ["com.a"] and MDM
     * ["COM.A", "com.b", null] give ["com.a", "com.b"]. The list from the policy call is grown in
     * place.
     */
    public static List<String> getDisallowPackageList(Context context, int userId) {
        List<String> disallowPackageList = null;
        try {
            SemPersonaManager mPM = (SemPersonaManager) context
                    .getSystemService("persona");
            // Null when the policy has no list, and then the MDM merge is skipped entirely; if an
            // exception is thrown during the merge, the partly merged list is still returned
            // because it was assigned before the loop.
            disallowPackageList = PersonaPolicyManagerReflection.getSecureFolderPolicy(
                    PersonaPolicyManagerReflection.getInstance(mPM,
                            PersonaAdapter.getPERSONA_POLICY_SERVICE()), "DisallowPackage", userId);

            if (disallowPackageList != null) {
                // Called for its effect before reading the static MDM list; the returned instance
                // is discarded.
                PersonaAdapter.getInstance(context);
                for (String pkg : PersonaAdapter.getMdmPackages()) {
                    if (pkg != null) {
                        boolean isFound = false;
                        for (String dPkg : disallowPackageList) {
                            if (pkg.equalsIgnoreCase(dPkg)) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            disallowPackageList.add(pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return disallowPackageList;
    }

    /**
     * Makes a package already installed on the device available to userId through the package
     * binder; failures are only logged.
     */
    public static void installExistingPackageAsUser(String pkgName, int userId) {
        try {
            IPackageManagerReflection.installExistingPackageAsUser(
                    ServiceManagerReflection.getService("package"), pkgName, userId);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Acts on the calling user only; flags 0 means the package's process may be stopped by the
     * change. An unknown package's IllegalArgumentException is logged, while a SecurityException
     * is not caught.
     */
    public static void enablePackage(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.setApplicationEnabledSetting(pkgName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Same as enablePackage but sets DISABLED; flags 0, so running processes of the package may be
     * stopped.
     */
    public static void disablePackage(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.setApplicationEnabledSetting(pkgName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Writes one "package:class" line per installed widget provider, then one per activity
     * answering ACTION_CREATE_SHORTCUT, to the private file "widgetList", replacing its old
     * content. When no widget providers exist, nothing is written, even if shortcut activities
     * exist, and the file keeps its previous content.
     */
    private static void saveAppWidgetProviderInfo(Context context) {
        FileOutputStream fos = null;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> widgetList = manager.getInstalledProviders();

        Log.e(TAG, "Widgets : " + widgetList.size());

        Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> sWidgetList = packageManager.queryIntentActivities(shortcutsIntent, 0);

        if (widgetList.size() != 0) {
            try {
                fos = context.openFileOutput(WIDGETS,
                        context.MODE_PRIVATE);

                for (int i = 0; i < widgetList.size(); i++) {
                    Log.d(TAG, "" + widgetList.get(i).provider);
                    fos.write(widgetList.get(i).provider.getPackageName().getBytes());
                    fos.write(":".getBytes());
                    fos.write(widgetList.get(i).provider.getClassName().getBytes());
                    fos.write("\n".getBytes());
                }

                if (sWidgetList != null && sWidgetList.size() > 0) {
                    for (int i = 0; i < sWidgetList.size(); i++) {
                        // Uses activityInfo when present and otherwise serviceInfo; entries with
                        // neither are skipped.
                        ComponentInfo ci = sWidgetList.get(i).activityInfo == null ?
                                sWidgetList.get(i).serviceInfo : sWidgetList.get(i).activityInfo;
                        if (ci != null) {
                            fos.write(ci.packageName.getBytes());
                            fos.write(":".getBytes());
                            fos.write(ci.name.getBytes());
                            fos.write("\n".getBytes());
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Applies only when the floating feature string is exactly "LAND". In landscape it turns on
     * full screen and ORs two vendor flags into samsungFlags. Otherwise it clears full screen and
     * only the status-bar flag, so the resize flag from an earlier landscape pass stays set.
     * Reflection failures are logged; setAttributes is then skipped.
     */
    public static void applyLandscapeFullScreen(Context context, Window window) {
        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;

        try {
            if ("LAND".equals(SemFloatingFeature.getInstance().getString(
                    "SEC_FLOATING_FEATURE_COMMON_CONFIG_HIDE_STATUS_BAR"))) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    // samsungFlags is read, ORed and written back separately for each flag; the
                    // second read picks up the first write, so both bits end up set.
                    int temp = WindowManagerReflection.getFlags(lp, "samsungFlags");
                    temp = temp
                            | WindowManagerReflection
                                    .getFieldValue("SAMSUNG_FLAG_ENABLE_STATUSBAR_OPEN_BY_NOTIFICATION");
                    WindowManagerReflection.setFlags(lp, "samsungFlags", temp);
                    temp = WindowManagerReflection.getFlags(lp, "samsungFlags");
                    temp = temp
                            | WindowManagerReflection
                                    .getFieldValue("SAMSUNG_FLAG_SOFT_INPUT_ADJUST_RESIZE_FULLSCREEN");
                    WindowManagerReflection.setFlags(lp, "samsungFlags", temp);
                    window.setAttributes(lp);
                } else {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    int temp = WindowManagerReflection.getFlags(lp, "samsungFlags");
                    temp = temp
                            & ~WindowManagerReflection
                                    .getFieldValue("SAMSUNG_FLAG_ENABLE_STATUSBAR_OPEN_BY_NOTIFICATION");
                    WindowManagerReflection.setFlags(lp, "samsungFlags", temp);
                    window.setAttributes(lp);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException |
                ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Resolves an explicit MAIN/LAUNCHER component for the calling user; null when that component
     * does not exist or does not match the intent.
     */
    public static ResolveInfo getResolveInfo(String pkgName, String clsName, Context context) {
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.setComponent(new ComponentName(pkgName, clsName));
        final PackageManager mPackageMgr = context.getPackageManager();
        ResolveInfo resolveInfo = mPackageMgr.resolveActivity(launcherIntent,
                0);
        return resolveInfo;
    }

    /**
     * One-time move of the hide flag from the old preferences into secure settings for user 0,
     * stored as 1 or 0. The done marker is saved last, so a reflection failure before it leaves
     * the marker false and the move runs again on the next call.
     */
    public static void migrateHideSecureFolderFlag(Context context) {
        try {
            final boolean migrationFlag = PrefsUtils.loadPreference(context,
                    STATUS_OF_SF_MIGRATION_FLAG, KEY_STATUS_OF_SF_MIGRATION_FLAG, false);
            if (false == migrationFlag) {
                // With no old preference present, false is read, so the migration writes 0.
                boolean isHideSecureFolder = PrefsUtils.getSharedPreferences(context,
                        STATUS_OF_HIDE_SECUREFOLDER, Context.MODE_PRIVATE).getBoolean(
                        STATUS_OF_HIDE_SECUREFOLDER, false);
                SettingsReflection.putIntForUser(context.getContentResolver(),
                        "hide_secure_folder_flag",
                        isHideSecureFolder ? 1 : 0, 0, "secure");
                PrefsUtils.clearPreference(context, STATUS_OF_HIDE_SECUREFOLDER);
                PrefsUtils.savePreference(context, STATUS_OF_SF_MIGRATION_FLAG,
                        KEY_STATUS_OF_SF_MIGRATION_FLAG, true);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException
                | ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Migrates first so a value still held in the old preferences is copied before it is read. The
     * result is 0 when the setting is unset and -1 only when the reflective read fails.
     */
    public static int getHideSecureFolderFlag(Context context) {
        int HideSecureFolderFlag = -1;
        migrateHideSecureFolderFlag(context);
        try {
            HideSecureFolderFlag = SettingsReflection.getIntForUser(context.getContentResolver(),
                    "hide_secure_folder_flag", 0, 0, "secure");
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException
                | ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return HideSecureFolderFlag;
    }

    /**
     * Picks a package name. If the floating-feature value equals the default and the default is
     * the contacts authority, a non-empty CSC replacement wins. If the feature value differs, it
     * is kept only when installed, and it is not checked at all when context is null. E.g. feature
     * "pkg.x" not installed gives the default. A null default throws NullPointerException.
     */
    public static String getFloatingPackageName(Context context, String mFloatingConfig,
            String mDefaultPkgName) {
        String mPkgName = SemFloatingFeature.getInstance().getString(mFloatingConfig,
                mDefaultPkgName);
        if (mDefaultPkgName.equals(mPkgName)) {
            if (android.provider.ContactsContract.AUTHORITY.equals(mDefaultPkgName)) {
                mPkgName = SemCscFeature.getInstance().getString("CscFeature_Contact_ReplacePackageAs");
                if (!TextUtils.isEmpty(mPkgName)) {
                    mDefaultPkgName = mPkgName;
                }
            }
        } else {
            if (context != null) {
                try {
                    context.getPackageManager().getPackageInfo(mPkgName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    mPkgName = mDefaultPkgName;
                }
            }
            mDefaultPkgName = mPkgName;
        }
        return mDefaultPkgName;
    }

    /**
     * Checked for the calling user only, through the context overload of confirmAppExistence.
     */
    public static boolean hasSamsungPassFrameworkPackage(Context context) {
        final String SAMSUNGPASS_FW_PACKAGE_NAME = "com.samsung.android.authfw";
        return confirmAppExistence(context, SAMSUNGPASS_FW_PACKAGE_NAME);
    }

    public static boolean hasSamsungPassApplication(Context context) {
        final String SAMSUNGPASS_APP_PACKAGE_NAME = "com.samsung.android.samsungpass";
        return confirmAppExistence(context, SAMSUNGPASS_APP_PACKAGE_NAME);
    }

    /**
     * True only when both the framework package and the app package are installed for the calling
     * user.
     */
    public static boolean isEnabledSamsungPass(Context context) {
        return (hasSamsungPassFrameworkPackage(context) && hasSamsungPassApplication(context));
    }

    /**
     * E.g. on API 25, passing SDK_VERSION_FOR_NOUGAT (24) gives true and passing 26 gives false.
     */
    public static boolean currentSDKVersionCodeIsGreaterThanOrEqualTo(int targetSDKVersionCode) {
        return Build.VERSION.SDK_INT >= targetSDKVersionCode;
    }

    /**
     * Case-sensitive prefix match of the product name property against a fixed list; any single
     * prefix match gives true.
     */
    public static boolean isDreamDevice() {
        boolean ret = false;
        String buildcarrier = SemSystemProperties.get("ro.product.name");

        if (buildcarrier.startsWith("dream")
                || buildcarrier.startsWith("SGH-N171")
                || buildcarrier.startsWith("SC-02J")
                || buildcarrier.startsWith("SGH-N206")
                || buildcarrier.startsWith("SC-03J")
                || buildcarrier.startsWith("NVX")
                || buildcarrier.startsWith("SCV36")
                || buildcarrier.startsWith("MUW")
                || buildcarrier.startsWith("SCV35")
                || buildcarrier.startsWith("cruiser"))
            ret = true;

        return ret;
    }

    /**
     * A matching device from isDreamDevice returns true without consulting the floating feature.
     */
    public static boolean isSupportConventionalMode() {
        boolean ret = false;

        if (isDreamDevice()) {
            ret = true;
        } else {
            ret = SemFloatingFeature.getInstance()
                    .getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_CONVENTIONAL_MODE");
        }
        return ret;
    }

    /**
     * Private file names: "launcher" holds one "package:class" line written by
     * getLauncherComponentAndSaveToFile and read by getLauncherComponent, and "widgetList" is
     * written by saveAppWidgetProviderInfo.
     */
    private static final String LAUNCHER = "launcher";
    private static final String WIDGETS = "widgetList";

    private static final int CATEGORY_LAUNCHER = 0;
    private static final int CATEGORY_LWC = 1;

    /**
     * Resolves the calling user's default home activity with MATCH_DEFAULT_ONLY and overwrites the
     * "launcher" file with "package:class". The component is returned even if the write failed.
     * When nothing resolves, the file is left as is and null is returned.
     */
    public static ComponentName getLauncherComponentAndSaveToFile(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ComponentName componentName = null;

        if (null != resolveInfo) {
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(LAUNCHER, context.MODE_PRIVATE);
                fos.write((resolveInfo.activityInfo.packageName + ":"  + resolveInfo.activityInfo.name).getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            componentName =  new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }

        return componentName;
    }

    /**
     * SIM MCC first, mapped through the table; when that yields null, the CSC country ISO property
     * lowercased. E.g. SIM operator "310260" gives MCC "310" and then "us".
     */
    public static String getCountryCodeAgreedTerms(Context mContext) {
        String mCountryCodeForTerms = getMccToCountryName(mContext, getMCC(mContext));

        if (mCountryCodeForTerms == null) {
            Log.i("PrivacyPolicyActivity", "MCC is null , so get country code from csc");
            mCountryCodeForTerms = SemSystemProperties.get("ro.csc.countryiso_code").toLowerCase();
        }
        Log.i("PrivacyPolicyActivity", "mCountryCodeForTerms:" + mCountryCodeForTerms);
        return mCountryCodeForTerms;
    }

    /**
     * Takes the first three characters of the SIM operator and caches them. With no SIM or a short
     * operator string, the last cached value is returned, or null if none was ever saved.
     */
    private static String getMCC(Context context) {

        String mcc = null;
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr != null) {
            String networkOperator = telMgr.getSimOperator();

            if (networkOperator != null && networkOperator.length() >= 3) {
                mcc = networkOperator.substring(0, 3);
            }
        }

        if (mcc != null) {
            PrefsUtils.savePreference(context, MOBILE_COUNTRY_CODE, "mobile_country_code", mcc);
        } else if (mcc == null) {
            mcc = PrefsUtils.loadPreference(context, MOBILE_COUNTRY_CODE, "mobile_country_code",
                    null);
        }
        return mcc;
    }

    /**
     * Maps mobile country codes to two-letter ISO 3166 codes, rebuilding the map on every call.
     * Several codes share a country, e.g. "310" through "316" all give "us". For the repeated key
     * "340" the later put wins, so it yields "mq". Unknown or null input gives null.
     */
    private static String getMccToCountryName(Context context, String mcc) {
        HashMap<String, String> countryMap = new HashMap<String, String>();
        countryMap.put("412", "af");
        countryMap.put("276", "al");
        countryMap.put("603", "dz");
        countryMap.put("544", "as");
        countryMap.put("213", "ad");
        countryMap.put("631", "ao");
        countryMap.put("365", "ai");
        countryMap.put("344", "ag");
        countryMap.put("722", "ar");
        countryMap.put("283", "am");
        countryMap.put("363", "aw");
        countryMap.put("505", "au");
        countryMap.put("232", "at");
        countryMap.put("400", "az");
        countryMap.put("364", "bs");
        countryMap.put("426", "bh");
        countryMap.put("470", "bd");
        countryMap.put("342", "bb");
        countryMap.put("257", "by");
        countryMap.put("206", "be");
        countryMap.put("702", "bz");
        countryMap.put("616", "bj");
        countryMap.put("350", "bm");
        countryMap.put("402", "bt");
        countryMap.put("736", "bo");
        countryMap.put("218", "ba");
        countryMap.put("652", "bw");
        countryMap.put("724", "br");
        countryMap.put("348", "vg");
        countryMap.put("528", "bn");
        countryMap.put("284", "bg");
        countryMap.put("613", "bf");
        countryMap.put("642", "bi");
        countryMap.put("456", "kh");
        countryMap.put("624", "cm");
        countryMap.put("302", "ca");
        countryMap.put("625", "cv");
        countryMap.put("346", "ky");
        countryMap.put("623", "cf");
        countryMap.put("622", "td");
        countryMap.put("730", "cl");
        countryMap.put("460", "cn");
        countryMap.put("461", "cn");
        countryMap.put("732", "co");
        countryMap.put("654", "km");
        countryMap.put("629", "cg");
        countryMap.put("548", "ck");
        countryMap.put("712", "cr");
        countryMap.put("612", "ci");
        countryMap.put("219", "hr");
        countryMap.put("368", "cu");
        countryMap.put("362", "cw");
        countryMap.put("280", "cy");
        countryMap.put("230", "cz");
        countryMap.put("630", "cd");
        countryMap.put("238", "dk");
        countryMap.put("638", "dj");
        countryMap.put("366", "dm");
        countryMap.put("370", "do");
        countryMap.put("514", "tl");
        countryMap.put("740", "ec");
        countryMap.put("602", "eg");
        countryMap.put("706", "sv");
        countryMap.put("627", "gq");
        countryMap.put("657", "er");
        countryMap.put("248", "ee");
        countryMap.put("636", "et");
        countryMap.put("750", "fk");
        countryMap.put("288", "fo");
        countryMap.put("542", "fj");
        countryMap.put("244", "fi");
        countryMap.put("208", "fr");
        countryMap.put("742", "gf");
        countryMap.put("547", "pf");
        countryMap.put("628", "ga");
        countryMap.put("607", "gm");
        countryMap.put("282", "ge");
        countryMap.put("262", "de");
        countryMap.put("620", "gh");
        countryMap.put("266", "gi");
        countryMap.put("202", "gr");
        countryMap.put("290", "gl");
        countryMap.put("352", "gd");
        countryMap.put("340", "gp");
        countryMap.put("535", "gu");
        countryMap.put("704", "gt");
        countryMap.put("611", "gn");
        countryMap.put("632", "gw");
        countryMap.put("738", "gy");
        countryMap.put("372", "ht");
        countryMap.put("708", "hn");
        countryMap.put("454", "hk");
        countryMap.put("216", "hu");
        countryMap.put("274", "is");
        countryMap.put("404", "in");
        countryMap.put("405", "in");
        countryMap.put("510", "id");
        countryMap.put("432", "ir");
        countryMap.put("418", "iq");
        countryMap.put("272", "ie");
        countryMap.put("425", "il");
        countryMap.put("222", "it");
        countryMap.put("338", "jm");
        countryMap.put("441", "jp");
        countryMap.put("440", "jp");
        countryMap.put("416", "jo");
        countryMap.put("401", "kz");
        countryMap.put("639", "ke");
        countryMap.put("545", "ki");
        countryMap.put("467", "kp");
        countryMap.put("450", "kr");
        countryMap.put("419", "kw");
        countryMap.put("437", "kg");
        countryMap.put("457", "la");
        countryMap.put("247", "lv");
        countryMap.put("415", "lb");
        countryMap.put("651", "ls");
        countryMap.put("618", "lr");
        countryMap.put("606", "ly");
        countryMap.put("295", "li");
        countryMap.put("246", "lt");
        countryMap.put("270", "lu");
        countryMap.put("455", "mo");
        countryMap.put("294", "mk");
        countryMap.put("646", "mg");
        countryMap.put("650", "mw");
        countryMap.put("502", "my");
        countryMap.put("472", "mv");
        countryMap.put("610", "ml");
        countryMap.put("278", "mt");
        countryMap.put("551", "mh");
        countryMap.put("340", "mq");
        countryMap.put("609", "mr");
        countryMap.put("617", "mu");
        countryMap.put("334", "mx");
        countryMap.put("550", "fm");
        countryMap.put("259", "md");
        countryMap.put("212", "mc");
        countryMap.put("428", "mn");
        countryMap.put("297", "me");
        countryMap.put("354", "ms");
        countryMap.put("604", "ma");
        countryMap.put("643", "mz");
        countryMap.put("414", "mm");
        countryMap.put("649", "na");
        countryMap.put("536", "nr");
        countryMap.put("429", "np");
        countryMap.put("204", "nl");
        countryMap.put("546", "nc");
        countryMap.put("530", "nz");
        countryMap.put("710", "ni");
        countryMap.put("614", "ne");
        countryMap.put("621", "ng");
        countryMap.put("555", "nu");
        countryMap.put("534", "mp");
        countryMap.put("242", "no");
        countryMap.put("422", "om");
        countryMap.put("410", "pk");
        countryMap.put("552", "pw");
        countryMap.put("423", "ps");
        countryMap.put("714", "pa");
        countryMap.put("537", "pg");
        countryMap.put("744", "py");
        countryMap.put("716", "pe");
        countryMap.put("515", "ph");
        countryMap.put("260", "pl");
        countryMap.put("268", "pt");
        countryMap.put("330", "pr");
        countryMap.put("427", "qa");
        countryMap.put("647", "re");
        countryMap.put("226", "ro");
        countryMap.put("250", "ru");
        countryMap.put("635", "rw");
        countryMap.put("356", "kn");
        countryMap.put("358", "lc");
        countryMap.put("308", "pm");
        countryMap.put("360", "vc");
        countryMap.put("549", "ws");
        countryMap.put("292", "sm");
        countryMap.put("626", "st");
        countryMap.put("420", "sa");
        countryMap.put("608", "sn");
        countryMap.put("220", "rs");
        countryMap.put("633", "sc");
        countryMap.put("619", "sl");
        countryMap.put("525", "sg");
        countryMap.put("231", "sk");
        countryMap.put("293", "si");
        countryMap.put("540", "sb");
        countryMap.put("637", "so");
        countryMap.put("655", "za");
        countryMap.put("214", "es");
        countryMap.put("413", "lk");
        countryMap.put("634", "sd");
        countryMap.put("746", "sr");
        countryMap.put("653", "sz");
        countryMap.put("240", "se");
        countryMap.put("228", "ch");
        countryMap.put("417", "sy");
        countryMap.put("466", "tw");
        countryMap.put("436", "tj");
        countryMap.put("640", "tz");
        countryMap.put("520", "th");
        countryMap.put("615", "tg");
        countryMap.put("539", "to");
        countryMap.put("374", "tt");
        countryMap.put("605", "tn");
        countryMap.put("286", "tr");
        countryMap.put("438", "tm");
        countryMap.put("376", "tc");
        countryMap.put("553", "tv");
        countryMap.put("641", "ug");
        countryMap.put("255", "ua");
        countryMap.put("424", "ae");
        countryMap.put("430", "ae");
        countryMap.put("431", "ae");
        countryMap.put("235", "gb");
        countryMap.put("234", "gb");
        countryMap.put("310", "us");
        countryMap.put("311", "us");
        countryMap.put("312", "us");
        countryMap.put("313", "us");
        countryMap.put("314", "us");
        countryMap.put("315", "us");
        countryMap.put("316", "us");
        countryMap.put("332", "vi");
        countryMap.put("748", "uy");
        countryMap.put("434", "uz");
        countryMap.put("541", "vu");
        countryMap.put("225", "va");
        countryMap.put("734", "ve");
        countryMap.put("452", "vn");
        countryMap.put("543", "wf");
        countryMap.put("421", "ye");
        countryMap.put("645", "zm");
        countryMap.put("648", "zw");

        String result = null;
        if (mcc != null && countryMap.containsKey(mcc)) {
            result = countryMap.get(mcc);
        }
        return result;
    }

    /**
     * Reads only the first line of the "launcher" file and splits it on ':'. A missing file is an
     * IOException, so null is returned, and an empty file also gives null. A line without ':'
     * throws ArrayIndexOutOfBoundsException, which this catch does not handle.
     */
    public static ComponentName getLauncherComponent(Context context) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(LAUNCHER);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String line = br.readLine();
            if (line != null) {
                String[] component = line.split(":");
                Log.d(TAG, "Package name : " + component[0] + ", Class name : " + component[1]);
                ComponentName name = new ComponentName(component[0], component[1]);
                return name;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Same as setDefaultHomeLauncherAsUser but for the calling user's id. It returns false only
     * when an exception is thrown, since getEnabledLaunchers never returns null.
     */
    public static boolean setDefaultHomeLauncher(Context context, ComponentName defaultLauncher) {
        boolean status = true;
        try {
            // Get launchers for the profile.
            List<ComponentName> launchers = getEnabledLaunchers(context, UserHandleWrapper.semGetMyUserId());
            if (launchers != null) {
                IBinder ipm = ServiceManagerReflection.getService("package");
                IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
                filter.addCategory("android.intent.category.HOME");
                filter.addCategory("android.intent.category.MONKEY");
                // Replaces the preferred home for the MAIN/HOME/MONKEY filter. The component set
                // comes from the enabled home activities, so the chosen default should already be
                // enabled to appear in it.
                IPackageManagerReflection.replacePreferredActivity(ipm, filter, IntentFilter.MATCH_CATEGORY_EMPTY,
                        launchers.toArray(new ComponentName[launchers.size()]),
                        defaultLauncher, UserHandleWrapper.semGetMyUserId());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in setDefaultHomeLauncher " + e);
            status = false;
        }
        return status;
    }

    /**
     * Works like setDefaultHomeLauncher but for an explicit userId; used by changeStyle and
     * enableFolderContainerAsLauncher right after enableComponentAsUser.
     */
    public static boolean setDefaultHomeLauncherAsUser(Context context, ComponentName defaultLauncher, int userId) {
        boolean status = true;
        try {
            // Get launchers for the profile.
            List<ComponentName> launchers = getEnabledLaunchers(context, userId);
            if (launchers != null) {
                IBinder ipm = ServiceManagerReflection.getService("package");
                IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
                filter.addCategory("android.intent.category.HOME");
                filter.addCategory("android.intent.category.MONKEY");
                IPackageManagerReflection.replacePreferredActivity(ipm, filter, IntentFilter.MATCH_CATEGORY_EMPTY,
                        launchers.toArray(new ComponentName[launchers.size()]),
                        defaultLauncher, userId);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in setDefaultHomeLauncher " + e);
            status = false;
        }
        return status;
    }

    /**
     * Disables only from DEFAULT or ENABLED, leaving components already disabled in any way
     * untouched; DONT_KILL_APP keeps the owning process alive. The state is fetched twice through
     * the binder.
     */
    public static void disbleComponentAsUser(ComponentName component, int userid) {
        try {
            IBinder pm = ServiceManagerReflection.getService("package");
            if (IPackageManagerReflection.getComponentEnabledSetting(pm, component, userid) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || PackageManager.COMPONENT_ENABLED_STATE_ENABLED == IPackageManagerReflection
                            .getComponentEnabledSetting(pm, component, userid)) {
                IPackageManagerReflection.setComponentEnabledSetting(pm, component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP, userid);
            }
        } catch (RemoteException | ClassNotFoundException | InvocationTargetException
                | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables only from DEFAULT or DISABLED, so DISABLED_USER and DISABLED_UNTIL_USED stay as they
     * are. DEFAULT is forced to ENABLED, which also turns on a component disabled in its manifest.
     */
    public static void enableComponentAsUser(ComponentName component, int userid) {
        try {
            IBinder pm = ServiceManagerReflection.getService("package");
            if (IPackageManagerReflection.getComponentEnabledSetting(pm, component, userid) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || PackageManager.COMPONENT_ENABLED_STATE_DISABLED == IPackageManagerReflection
                            .getComponentEnabledSetting(pm, component, userid)) {
                IPackageManagerReflection.setComponentEnabledSetting(pm, component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP, userid);
            }
        } catch (RemoteException | ClassNotFoundException | InvocationTargetException
                | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists home activities visible to userId as component names, skipping entries with a missing
     * package or class. It never returns null: on an exception, whatever was gathered so far,
     * possibly nothing, is returned.
     */
    private static List<ComponentName> getEnabledLaunchers(Context context, int userId) {
        Log.d(TAG, "getEnabledLaunchers for Persona: " + userId);
        List<ComponentName> launcherList = new ArrayList<ComponentName>();
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            context.getPackageManager();

            List<ResolveInfo> rList = context.getPackageManager()
                    .queryIntentActivitiesAsUser(
                            i,
                            PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER, userId);
            if (rList != null) {
                for (ResolveInfo ri : rList) {
                    if (ri.activityInfo != null && ri.activityInfo.name != null
                            && ri.activityInfo.packageName != null) {
                        Log.d(TAG, "getEnabledLaunchers: packageName " + ri.activityInfo.packageName
                                + " and  name: " + ri.activityInfo.name);
                        ComponentName cn = new ComponentName(ri.activityInfo.packageName,
                                ri.activityInfo.name);
                        launcherList.add(cn);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in getEnabledLaunchers " + e);
        }
        return launcherList;
    }

    /**
     * Variant of the folder-style launcher switch that always targets the stock launcher package
     * and disables it through the setup-wizard helper before enabling and preferring
     * FolderContainerLauncher. Any exception stops the remaining steps and is only logged.
     */
    public static void enableFolderContainerAsLauncher(Context context, int userId) {
        try {
            Log.d(TAG, "Setting Default Launcher As FolderContainerLauncher");
            if (confirmAppExistence("com.sec.android.app.launcher", userId)) {
                Log.d(TAG, "Launcher is installed in SecureFolder user");
                com.samsung.knox.securefolder.setupwizard.Utils
                        .enablePackageAsUser(context, "com.sec.android.app.launcher", false, userId);
            }
            ComponentName cNameF = new ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.foldercontainer.FolderContainerLauncher");
            enableComponentAsUser(cNameF, userId);
            setDefaultHomeLauncherAsUser(context, cNameF, userId);

        } catch (Exception e) {
            Log.e(TAG, "Exception in enableFolderContainerAsLauncher " + e);
        }
    }

    public static boolean isSeperateLockAndSecurity() {
        boolean ret = false;
        if (SemFloatingFeature.getInstance().getBoolean(
                "SEC_FLOATING_FEATURE_SETTINGS_SUPPORT_SEPERATE_LOCK_AND_SECURITY")) {
            ret = true;
        }
        return ret;
    }

    /**
     * Collapses the app bar and sets its height to 38% of the context's display height. E.g. 2000
     * px gives (int)(2000 * 0.38f) = 760. When the system display is wider than tall, the
     * action-bar padding dimension is used instead. The parent must be a CoordinatorLayout, or the
     * cast throws ClassCastException.
     */
    public static void setExtendAppBarHeight(AppBarLayout mAppBarLayout, Context mContext) {
        if (mAppBarLayout != null) {
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            mAppBarLayout.setExpanded(false);
            CoordinatorLayout.LayoutParams params =
                    (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

            int appBarHeight = (int) ((float) mContext.getResources().getDisplayMetrics()
                    .heightPixels * 0.38f);

            if (screenWidth > screenHeight) {
                int actionBarHeight = mContext.getResources().getDimensionPixelSize(
                        R.dimen.sesl_action_bar_default_height_padding);
                appBarHeight = actionBarHeight;
            }

            params.height = appBarHeight;
            mAppBarLayout.setLayoutParams(params);
        }
    }

    /** A container of the device's other (My Knox) kind: a knox id that is not the Secure Folder. */
    public static boolean isMyKnox(Context context, SemPersonaManager persona, int userId) {
        // A null manager gives false before any call; the Secure Folder id is excluded even when
        // it appears among the knox ids.
        return persona != null && persona.getKnoxIds(true).contains(userId)
                && !SemPersonaManager.isSecureFolderId(userId);
    }

    /** The boot migration runs once per firmware: when the saved firmware version differs. */
    public static boolean needMigration(Context context) {
        // Only reads: nothing here stores the current version, so this keeps returning true until
        // that preference key holds the trimmed firmware string.
        String saved = PrefsUtils.loadPreference(context, "FIRMWARE_VERSION", "KEY_FIRMWARE_VERSION", "");
        return !TextUtils.equals(saved, getDeviceFirmwareVersion());
    }

    public static void applySummaryColorPrimaryDark(TextView summaryView) {
        applySummaryColor(summaryView, android.R.attr.colorPrimaryDark);
    }

    public static void applySummaryColorSecondary(TextView summaryView) {
        applySummaryColor(summaryView, android.R.attr.textColorSecondary);
    }

    /**
     * Resolves the theme attribute, following references. A resource id gives that color state
     * list, and otherwise the raw color data is used. When the theme lacks the attribute, the text
     * color is left unchanged.
     */
    private static void applySummaryColor(TextView summaryView, int attr) {
        TypedValue value = new TypedValue();
        if (summaryView.getContext().getTheme().resolveAttribute(attr, value, true)) {
            summaryView.setTextColor(value.resourceId != 0
                    ? summaryView.getContext().getColorStateList(value.resourceId)
                    : ColorStateList.valueOf(value.data));
        }
    }
}
