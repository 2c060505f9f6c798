/*
 * Keeps each user's shortcut table, reached through KnoxSetupWizardDbHelper and ShortCutModel, in
 * step with the launcher activities the package manager reports, filtered by the verify and hide
 * sets in KnoxSettingsConfig. It also holds smaller helpers for settings and preferences, window
 * blur, animations and resource sizing. addPackage, updatePackage and packageChanged first decide,
 * often through isVerified, whether a package may appear. They then compare the activities from
 * ShortCutModel.createShortCutModel with the stored rows and create, modify or remove rows,
 * calling reOrderAfterRemove after deletes. New visible rows get getMaxOrder + 1, and an order of
 * -1 marks a hidden row. The static mIsTimeoutChanged flag links successive
 * setImmediatelyLockTimeout calls, so a call with false must come before a call with true for the
 * reset to happen.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.common.wrappers.FloatingFeatureWrapper;
import android.content.res.SemConfigurationMembersKt;
import com.samsung.knox.securefolder.common.wrappers.LauncherActivityInfoWrapper;
import com.samsung.knox.securefolder.util.VersionCompat;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.accounts.Account;
import android.app.Activity;
import android.app.admin.reflection.IDevicePolicyManagerReflection;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.reflection.ServiceManagerReflection;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.reflection.WindowManagerReflection;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.KnoxSettingsConfig;
import com.samsung.knox.securefolder.foldercontainer.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.PackageUserKeyWrapper;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static. Apart from the constants, the only state is the three mutable static
 * fields below, shared by all callers in the process.
 */
public class Utils {

    public static final String PREF_SECURE_FOLDER = "PREF_SECURE_FOLDER";
    /**
     * Name of the preference file used by setBuildNumber and getBuildNumber, where each entry is
     * keyed by the user id written as a decimal string.
     */
    private static final String BUILD_NUMBER = "BUILD_NUMBER";
    /**
     * Preference file that migrateSecureFolderName clears once.
     */
    private static final String FOLDER_NAME = "FOLDER_NAME";

    /**
     * For App Update BR
     */
    public static final String KEY_APK_VERSION_FOR_APPUPDATE = "APK_VERSION_FOR_APPUPDATE";

    public static final String SECURE_FOLDER_CHANGE_ICON = "SECURE_FOLDER_CHANGE_ICON";
    public static final String SECURE_FOLDER_CHANGE_NAME = "SECURE_FOLDER_CHANGE_NAME";
    public static final String SECURE_FOLDER_LOCK_TAP = "SECURE_FOLDER_LOCK_TAP";

    public static final String START_ADDFILES_BC_PERM = "com.samsung.knox.securefolder.START_ADDFILES";

    /**
     * Keys for folder name migration
     */
    private static final String FOLDER_NAME_MIGRATION_FLAG = "FOLDER_NAME_MIGRATION_FLAG";
    /**
     * Key inside FOLDER_NAME_MIGRATION_FLAG whose boolean value records that the one-time clear of
     * FOLDER_NAME has already run.
     */
    private static final String KEY_FOLDER_NAME_MIGRATION_FLAG = "KEY_FOLDER_NAME_MIGRATION_FLAG";

    public static final String SECURE_FOLDER_VERSION = "SECURE_FOLDER_VERSION";

    public static final String LOG_PREFIX = "SF:";

    private static final String TAG = "SFolderContainerUtils";
    public static final String ACCOUNT_ADDED = "ACCOUNT_ADDED";
    public static final String ACCOUNT_REMOVED = "ACCOUNT_REMOVED";

    public static final String FINISH_CONTAINER = "com.samsung.knox.securefolder.INTENT_ACTION_CONTAINER_FINISH";

    /**
     * true while inside a call
     */
    public static boolean insideCall = false;
    private static int initFlag = 0;
    /**
     * Set when setImmediatelyLockTimeout has switched the timeout to -1 and cleared when it
     * restores 0, so a restore only happens after a matching change.
     */
    private static boolean mIsTimeoutChanged = false;

    /**
     * Returns the density used to load tray icons in modifyAppTrayInfo. If the app's icon
     * dimension equals the system app icon size, the device densityDpi is returned as is, and that
     * value need not be one of the steps below. Otherwise the density is scaled by the size ratio
     * and rounded up to the next step among 120, 160, 240, 320, 480 and 640. For example, a 60 px
     * target, a 48 px standard size and 320 dpi give 400, which becomes 480.
     */
    public static int PkgResCache(Context context) {
        Resources sysRes = Resources.getSystem();
        Resources appRes = context.getApplicationContext().getResources();
        int targetIconSize = appRes.getDimensionPixelSize(R.dimen.knox_app_icon_width);
        int stdIconSize = sysRes.getDimensionPixelSize(android.R.dimen.app_icon_size);
        DisplayMetrics dm = appRes.getDisplayMetrics();
        int iconDpi;
        if (targetIconSize == stdIconSize) {
            iconDpi = dm.densityDpi;
        } else {
            // The division is done in float before truncating; integer division would turn a ratio
            // such as 60/48 into 1 and lose the scaling.
            int targetDpi = (int) (((float) targetIconSize) / ((float) stdIconSize) * ((float) dm.densityDpi));
            if (targetDpi <= 120) {
                iconDpi = 120;
            } else if (targetDpi <= 160) {
                iconDpi = 160;
            } else if (targetDpi <= 240) {
                iconDpi = 240;
            } else if (targetDpi <= 320) {
                iconDpi = 320;
            } else if (targetDpi <= 480) {
                iconDpi = 480;
            } else {
                iconDpi = 640;
            }
        }

        return iconDpi;
    }

    /**
     * Returns true when the calling user's shortcut table has at least one row whose packageName
     * equals pkgName. The query is already filtered by package, and the loop confirms the match on
     * the loaded models. Any exception during the read is logged and gives false, and the cursor
     * is closed in every case.
     */
    public static boolean isFind(Context context, String pkgName) {
        boolean isFind = false;
        ArrayList<ShortCutModel> modelList = new ArrayList<ShortCutModel>();
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
        Cursor cursor = null;
        try {
            int userId = UserHandleWrapper.semGetMyUserId();
            cursor = dbHelper.fetchAllShortcutsByPkg(pkgName, userId);
            while ((cursor != null) && cursor.moveToNext()) {
                ShortCutModel model = dbHelper.getShortcutInfo(cursor);
                modelList.add(model);
            }
            Iterator<ShortCutModel> iterator = modelList.iterator();
            while (iterator.hasNext()) {
                ShortCutModel model = iterator.next();
                if (pkgName.equals(model.packageName)) {
                    isFind = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            return isFind;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isFind;
    }

    /**
     * Checks whether pkgName has a MAIN/LAUNCHER activity for the given userId by calling the
     * system package service through reflection instead of the context's PackageManager, so it can
     * query a user other than the caller's. Any reflection or remote failure is logged and yields
     * false.
     */
    public static boolean isVerified(String pkgName, int userId) {
        boolean result = false;
        try {
            Intent launcherIntent = new Intent("android.intent.action.MAIN");
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            launcherIntent.setPackage(pkgName);
            List<ResolveInfo> activities = IPackageManagerReflection.queryIntentActivities(ServiceManagerReflection.getService("package"), launcherIntent, null, 0, userId);
            if (activities != null && activities.size() > 0) {
                result = true;

            }
        } catch (RemoteException | ClassNotFoundException
                | NoSuchMethodException | SecurityException |
                IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        Log.d(TAG, "isVerified= " + result);
        return result;
    }

    /**
     * Decides whether a package may get shortcuts. It needs a launcher activity visible to the
     * context's own user. With byUser, packages in defaultVerifiedPkgSet are rejected. Without
     * byUser, a package in defaultHiddenPkgSet that has no stored row returns its membership in
     * hideAppsSet and skips the later checks; one that already has a row falls through. A
     * preloaded hidden package is then rejected when it is a system app, and a browser package is
     * rejected when policy disallows the browser. userId is used only for that policy query.
     */
    public static boolean isVerified(Context context, String pkgName, int userId, boolean byUser) {
        boolean result = false;
        try {
            Intent launcherIntent = new Intent("android.intent.action.MAIN");
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            launcherIntent.setPackage(pkgName);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
            if (activities != null && activities.size() > 0) {
                if (byUser) {
                    if (KnoxSettingsConfig.defaultVerifiedPkgSet.contains(pkgName)) {
                        // result is still false here, so with byUser a package in the default
                        // verified set always yields false.
                        return result;
                    }
                } else if (KnoxSettingsConfig.defaultHiddenPkgSet.contains(pkgName)) {
                    if (!isFind(context, pkgName)) {
                        result = KnoxSettingsConfig.hideAppsSet.contains(pkgName);
                        return result;
                    }
                }

                if (KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(pkgName) && CommonUtils.isSystemApp(context, pkgName)) {
                    return result;
                }

                // Asks device policy, through reflection with a null admin, whether the browser is
                // allowed for userId; when it is not, packages in the hide-browser set are
                // refused.
                boolean isAllowedBrowser = IDevicePolicyManagerReflection.semGetAllowBrowser(ServiceManagerReflection.getService("device_policy"), null, userId);
                if (!isAllowedBrowser && KnoxSettingsConfig.defaultHideBrowserPkgSet.contains(pkgName)) {
                    return result;
                }

                result = true;
            }
        } catch (RemoteException | ClassNotFoundException
                | NoSuchMethodException | SecurityException |
                IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        Log.d(TAG, "isVerified= " + result);
        return result;
    }

    /**
     * Component-level variant of isVerified: the intent names pkgName/clsName explicitly, so only
     * that activity is resolved. It walks the array forms of the config lists rather than the
     * sets. Without byUser it also rejects listed hidden components. Unlike isVerified, a hidden
     * package without a stored row simply returns false, with no hideAppsSet fallback. Failures
     * are logged and return false.
     */
    public static boolean isVerifiedByComp(Context context, String pkgName, String clsName, int userId, boolean byUser) {
        boolean result = false;
        try {
            Intent launcherIntent = new Intent("android.intent.action.MAIN");
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            launcherIntent.setComponent(new ComponentName(pkgName, clsName));
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
            if (activities != null && activities.size() > 0) {
                if (byUser) {
                    for (String verifiedPkg : KnoxSettingsConfig.defaultVerifiedPkgForSecureFolder) {
                        if (pkgName.equals(verifiedPkg)) {
                            return result;
                        }
                    }
                } else {
                    for (String hiddenPkg : KnoxSettingsConfig.defaultHiddenPkgForSecureFolder) {
                        if (pkgName.equals(hiddenPkg) && !isFind(context, pkgName)) {
                            return result;
                        }
                    }

                    for (ComponentName hiddenComp : KnoxSettingsConfig.defaultHiddenComponentsForSecureFolder) {
                        if (pkgName.equals(hiddenComp.getPackageName()) && clsName.equals(hiddenComp.getClassName())) {
                            return result;
                        }
                    }
                }

                for (String preloadPkg : KnoxSettingsConfig.defaultHiddenPreloadApps) {
                    // compareTo returning 0 is the same test as equals here; isSystemApp is asked
                    // about the config entry, which at this point equals pkgName.
                    if (pkgName.compareTo(preloadPkg) == 0 && CommonUtils.isSystemApp(context, preloadPkg)) {
                        return result;
                    }
                }

                boolean isAllowedBrowser = IDevicePolicyManagerReflection.semGetAllowBrowser(ServiceManagerReflection.getService("device_policy"), null, userId);
                if (!isAllowedBrowser) {
                    for (String browserPkg : KnoxSettingsConfig.defaultHideBrowserPkg) {
                        if (pkgName.equals(browserPkg)) {
                            return result;
                        }
                    }
                }

                result = true;
            }
        } catch (RemoteException | ClassNotFoundException
                | NoSuchMethodException | SecurityException |
                IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        Log.d(TAG, "isVerifiedByComponent= " + result);
        return result;
    }

    /**
     * For a verified package, creates one row per launcher activity that createShortCutModel
     * returns, each appended after the current highest order and with badgeCount -1. A package
     * that fails verification is handed to CommonUtils.removePackage instead, so this call also
     * serves to drop packages that are no longer allowed.
     */
    public static void addPackage(Context context, String pkgName, int userId, boolean byUser) {
        if (isVerified(context, pkgName, userId, byUser)) {
            KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
            Iterator<ShortCutModel> iterator = ShortCutModel.createShortCutModel(context, pkgName, userId).iterator();
            while (iterator.hasNext()) {
                ShortCutModel scModel = iterator.next();
                // getMaxOrder is read again on every pass because each createShortcut raises it.
                // With a current maximum of 7, two activities get orders 8 and 9 rather than both
                // getting 8.
                scModel.order = dbHelper.getMaxOrder(userId) + 1;
                scModel.badgeCount = -1;
                Log.d(TAG, "scModel= " + scModel.shortcutName);
                dbHelper.createShortcut(scModel);
            }
        }
        else{
                CommonUtils.removePackage(context, pkgName, userId, true);
        }
    }

    /**
     * Loads every stored row for pkgName under userId. It returns an empty list, never null, when
     * there are no rows or the read fails, and the failure is logged with its stack trace.
     */
    public static List<ShortCutModel> getShortCuts(Context context, String pkgName, int userId) {
        ArrayList<ShortCutModel> list = new ArrayList<ShortCutModel>();
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
        Cursor cursor = null;

        try {
            cursor = dbHelper.fetchAllShortcutsByPkg(pkgName, userId);
            while ((cursor != null) && cursor.moveToNext()) {
                ShortCutModel model = dbHelper.getShortcutInfo(cursor);
                list.add(model);
            }
        } catch (Exception e) {
            Log.d(TAG, "failed getShortCuts. pkgName=" + pkgName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Reconciles stored rows with the package manager after a package change and returns true when
     * the table was altered. With no current activities, all rows of the package are removed. For
     * a verified package it removes rows whose activity is gone and adds activities that have no
     * row, matching on packageName and shortcutName. For example, activities A and B against rows
     * B and C remove C and add A. A package with activities that fails verification is left
     * untouched and false is returned.
     */
    public static boolean packageChanged(Context context, String pkgName, int userId) {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
        List<ShortCutModel> listFromPackageManager = ShortCutModel.createShortCutModel(context, pkgName, userId);
        List<ShortCutModel> listFromDB = getShortCuts(context, pkgName, userId);
        boolean toUpdate = false;

        if (listFromPackageManager.isEmpty()) {
            if (listFromDB.isEmpty()) {
                Log.d(TAG, "do nothing for " + pkgName);
            } else {
                // Badges must be cleared before the delete, because doClearBadge finds the badged
                // activities by reading these same rows.
                doClearBadge(context, pkgName, userId);
                // A model with only personaId and packageName set is passed so removeShortcut can
                // target every row of the package for this user.
                ShortCutModel removeM = new ShortCutModel();
                removeM.personaId = userId;
                removeM.packageName = pkgName;
                int result = dbHelper.removeShortcut(removeM);
                if (result > 0) {
                    dbHelper.reOrderAfterRemove(userId);
                    toUpdate = true;
                }
                Log.d(TAG, "removeComponent all. " + removeM);
            }
        } else if (isVerified(context, pkgName, userId, false)) {
            // Starts from all stored rows and strikes out one row per current activity with the
            // same package and class; what remains has no live activity and must be removed.
            List<ShortCutModel> toRemoveComp = new ArrayList<>();
            toRemoveComp.addAll(listFromDB);
            for (ShortCutModel pkgM : listFromPackageManager) {
                for (ShortCutModel dbM : toRemoveComp) {
                    if (pkgM.packageName.equals(dbM.packageName)
                            && pkgM.shortcutName.equals(dbM.shortcutName)) {
                        // The break right after remove ends the inner loop, so the list is never
                        // iterated after it is modified. Only one duplicate is struck out per
                        // activity.
                        toRemoveComp.remove(dbM);
                        break;
                    }
                }
            }

            // This is the mirror pass: it starts from the current activities and strikes out those
            // that already have a row, leaving the activities to add.
            List<ShortCutModel> toAddComp = new ArrayList<>();
            toAddComp.addAll(listFromPackageManager);
            for (ShortCutModel dbM : listFromDB) {
                for (ShortCutModel pkgM : listFromPackageManager) {
                    if (pkgM.packageName.equals(dbM.packageName)
                            && pkgM.shortcutName.equals(dbM.shortcutName)) {
                        toAddComp.remove(pkgM);
                        break;
                    }
                }
            }

            if (!toRemoveComp.isEmpty()) {
                doClearBadge(context, pkgName, userId);
                // Deleted counts are summed so reordering runs once, and only if at least one row
                // was actually removed.
                int result = 0;
                for (ShortCutModel removeM : toRemoveComp) {
                    result += dbHelper.removeComponent(removeM);
                    Log.d(TAG, "removeComponent. " + removeM);
                }
                if (result > 0) {
                    dbHelper.reOrderAfterRemove(userId);
                    toUpdate = true;
                }
            }

            for (ShortCutModel addM : toAddComp) {
                // Each added activity is appended after the current maximum order, re-read per
                // row, with badgeCount -1 like addPackage.
                addM.order = dbHelper.getMaxOrder(userId) + 1;
                addM.badgeCount = -1;
                dbHelper.createShortcut(addM);
                Log.d(TAG, "addComponent. " + addM);
                toUpdate = true;
            }
        }

        return toUpdate;
    }

    /**
     * Makes a hidden row visible again by giving the row with this _id an order one past the
     * user's current maximum, placing it last.
     */
    public static void unhidePackage(Context context, String pkgName, long dbid, int userId) {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
        ShortCutModel scModel = new ShortCutModel();
        scModel.personaId = userId;
        scModel._id = ((int) dbid);
        scModel.packageName = pkgName;
        dbHelper.updateShortCutOrder(scModel, dbHelper.getMaxOrder(userId) + 1);
    }

    /**
     * Hides the row with this _id by setting its order to -1, the value treated elsewhere as
     * hidden. It then starts a service component with a remove request for the package's shortcut,
     * keyed by userId and with a null shortcut intent URI.
     */
    public static void hidePackage(Context context, String pkgName, long dbid, int userId) {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
        ShortCutModel scModel = new ShortCutModel();
        scModel.personaId = userId;
        scModel._id = ((int) dbid);
        dbHelper.updateShortCutOrder(scModel, -1);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.knox.rcp.components",
                "com.samsung.knox.rcp.components.remoteshortcut.RCPRemoteShortcutProvider"));
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("packageName", pkgName);
        bundle.putString("shortcutIntentUri", null);
        bundle.putString("createOrRemove", "remove");
        intent.putExtras(bundle);
        // The service is started as the owner user rather than the calling user, since the
        // component is addressed in that user's space.
        context.startServiceAsUser(intent, UserHandleWrapper.SEM_OWNER);
    }

    /**
     * Refreshes a package's rows after an update. Each stored row is matched against the current
     * activities: a match copies the stored badge count into the new model, rewrites the row and
     * marks the model found, while an unmatched row is deleted and the table reordered. Activities
     * still unmatched are then added unless hidden by configuration or browser policy. Reflection
     * or remote failures are logged and stop the refresh part way, and the cursor is closed in
     * every case.
     */
    public static void updatePackage(Context context, String pkgName, int userId) {
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
        List<ShortCutModel> scList = ShortCutModel.createShortCutModel(context, pkgName, userId);
        List<ShortCutModel> modelList = new ArrayList<ShortCutModel>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.fetchAllShortcutsByPkg(pkgName, userId);
            while ((cursor != null) && cursor.moveToNext()) {
                ShortCutModel model = dbHelper.getShortcutInfo(cursor);
                modelList.add(model);
            }

            boolean isFindPkg = false;
            for (ShortCutModel dbModel : modelList) {
                boolean isFindActivity = false;
                for (ShortCutModel scModel : scList) {
                    if (!scModel.packageName.equals(dbModel.packageName)) {
                        continue;
                    }

                    if (scModel.shortcutName.equals(dbModel.shortcutName)) {
                        // Keeping the old badge count stops modifyShortcut from resetting a badge
                        // the user could still see.
                        scModel.badgeCount = dbModel.badgeCount;
                        dbHelper.modifyShortcut(scModel);
                        scModel.isFind = true;
                        isFindActivity = true;
                    }

                    // This check runs for every current activity of the same package, whether or
                    // not the class matched. Any stored row with a positive order therefore marks
                    // the package as already visible; 0 and -1 do not count.
                    if (dbModel.order > 0) {
                        isFindPkg = true;
                    }
                }
                if (!isFindActivity) {
                    int result = dbHelper.removeShortcut(dbModel);
                    if (result > 0) {
                        dbHelper.reOrderAfterRemove(userId);
                    }
                }

            }
            for (ShortCutModel scModel : scList) {
                if (scModel.isFind) {
                    continue;
                }

                // A package or component listed as hidden for the folder, or a preloaded hidden
                // package that is a system app, never gets a new row here.
                boolean hiddenAppForSecureFolder = KnoxSettingsConfig.defaultHiddenPkgSet.contains(pkgName);
                String className = scModel.shortcutName;
                ComponentName componentName = new ComponentName(pkgName, className);
                if (KnoxSettingsConfig.defaultHiddenComponentsSet.contains(componentName)) {
                    hiddenAppForSecureFolder = true;
                }

                if ((hiddenAppForSecureFolder) || ((KnoxSettingsConfig.defaultHiddenPreloadAppsSet.contains(pkgName)) && (CommonUtils.isSystemApp(context, pkgName)))) {
                    continue;
                }
                // Membership in hideAppsSet does not skip the activity; it only marks it hidden,
                // which decides its order below.
                if (KnoxSettingsConfig.hideAppsSet.contains(pkgName)) {
                    hiddenAppForSecureFolder = true;
                    KnoxLog.i(TAG, "hidden  hpPkg : " + pkgName);
                }
                // Policy is asked again for each new activity. When the browser is disallowed,
                // browser packages get no new row.
                boolean isAllowedBrowser = IDevicePolicyManagerReflection.semGetAllowBrowser(ServiceManagerReflection.getService("device_policy"), null, userId);
                if (!isAllowedBrowser && KnoxSettingsConfig.defaultHideBrowserPkgSet.contains(pkgName)) {
                    continue;
                }

                // A hideAppsSet package whose existing rows are all hidden stays hidden, and the
                // new row gets -1. If one of its rows had order 5, the package counts as visible
                // and the new row is appended instead.
                if (!isFindPkg && hiddenAppForSecureFolder) {
                    scModel.order = -1;
                } else {
                    scModel.order = dbHelper.getMaxOrder(userId) + 1;
                }
                scModel.badgeCount = -1;
                dbHelper.createShortcut(scModel);
            }

        } catch (RemoteException
                | IllegalAccessException
                | IllegalArgumentException
                | NoSuchMethodException
                | SecurityException
                | InvocationTargetException
                | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rewrites the stored app name for every verified launcher activity visible to the context's
     * user, using the label loaded now. Each update is keyed by userId, package and activity class
     * name, so unverified packages keep their stored names.
     */
    public static void modifyAppNameInfo(Context context, int userId) {
        Intent launcherIntent = new Intent("android.intent.action.MAIN");
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> containerApps = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
        Iterator<ResolveInfo> iterator = containerApps.iterator();
        ResolveInfo rInfo = null;
        String pkgName = null;
        while (iterator.hasNext()) {
            rInfo = iterator.next();
            pkgName = rInfo.activityInfo.packageName;
            if (isVerified(context, pkgName, userId, false)) {
                KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
                ShortCutModel scModel = new ShortCutModel();
                scModel.personaId = userId;
                scModel.packageName = pkgName;
                scModel.shortcutName = rInfo.activityInfo.name;
                PackageManager pm = context.getPackageManager();
                scModel.appName = rInfo.loadLabel(pm).toString();
                dbHelper.updateAppName(scModel);
            }
        }
    }

    /**
     * Saves the current Build.DISPLAY string under the user id. getBuildNumber returns null until
     * a value has been saved for that user.
     */
    public static void setBuildNumber(Context context, int userId) {
        String id = Build.DISPLAY;
        PrefsUtils.savePreference(context, BUILD_NUMBER, Integer.toString(userId), id);
    }

    public static String getBuildNumber(Context context, int userId) {
        String buildNumber = PrefsUtils.loadPreference(context, BUILD_NUMBER, Integer.toString(userId), null);
        return buildNumber;
    }

    /**
     * Disables the package for the current user with no extra flags; an unknown package raises
     * IllegalArgumentException, which is logged and ignored.
     */
    public static void disableApp(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.setApplicationEnabledSetting(pkgName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Opens the platform uninstall screen for the app's package. The activity name is the URI
     * fragment and the target user is passed as Intent.EXTRA_USER. The flags start it in a fresh
     * task kept out of recents. If nothing handles the intent, the failure is logged rather than
     * thrown.
     */
    public static void startUninstallActivity(Context context, KnoxAppInfo kInfo, UserHandle user) {
        String pkg = kInfo.getPkgName();
        String targetClass = kInfo.activityName;
        Uri pkgScheme = Uri.fromParts("package", pkg, targetClass);
        Intent uninstallIntent = new Intent("android.intent.action.DELETE", pkgScheme);
        uninstallIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        uninstallIntent.putExtra(Intent.EXTRA_USER, user);

        Log.d(TAG, "startUninstallActivity. pkg=" + pkg + " , cls=" + targetClass);

        try {
            context.startActivity(uninstallIntent);
        } catch (ActivityNotFoundException ae) {
            Log.e(TAG, "startUninstallActivity failed. pkg=" + pkg + " , cls=" + targetClass + " e=" + Log.getStackTraceString(ae));
        }
    }

    /**
     * Refreshes the stored icon of every verified launcher activity of userId. Each icon is the
     * badged tray icon at the density picked by PkgResCache, converted to a bitmap and written
     * with updateApptrayIcon.
     */
    public static void modifyAppTrayInfo(Context context, int userId) {
        KnoxShortcutUtil.getInstance(context);
        LauncherApps mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        List<LauncherActivityInfo> mApps = mLauncherApps.getActivityList(null, UserHandleWrapper.semOf(userId));
        // The density depends only on resources, so it is computed once and reused for every
        // activity.
        int density = PkgResCache(context);
        String pkgName = null;

        for (LauncherActivityInfo aInfo : mApps) {
            ComponentName comp = aInfo.getComponentName();
            pkgName = comp.getPackageName();
            if (isVerified(context, pkgName, userId, false)) {
                KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(context);
                ShortCutModel scModel = new ShortCutModel();
                scModel.personaId = userId;
                scModel.packageName = pkgName;
                scModel.shortcutName = aInfo.getName();
                Drawable icon = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(aInfo, density);
                scModel.icon = BitmapUtils.createIconBitmap(icon, context);
                dbHelper.updateApptrayIcon(scModel);
            }
        }
    }

    /**
     * Compares the global setting whose name comes from the reflected TAP_TO_ICON constant,
     * defaulting to 0, with the value last saved for this user under APP_ICON_TRAY, also
     * defaulting to 0. On a difference it saves the new value and returns true. If the reflection
     * fails the index stays -1, so the first such call saves -1 and returns true, and later
     * failing calls return false.
     */
    public static boolean isChangedApptrayIcon(Context context, int userId) {
        boolean changed = false;
        int app_view_mode_index = -1;
        String key = Integer.toString(userId);
        try {
            app_view_mode_index = Settings.Global.getInt(context.getContentResolver(),
                    SettingsReflection.getStringFieldValue("TAP_TO_ICON", "global"), 0);
        } catch (NoSuchFieldException | IllegalAccessException |
                IllegalArgumentException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        int pref_app_icon_tray = PrefsUtils.loadPreference(context, "APP_ICON_TRAY",
                key, 0);
        if (app_view_mode_index != pref_app_icon_tray) {
            PrefsUtils.savePreference(context, "APP_ICON_TRAY", key, app_view_mode_index);
            changed = true;
        }
        return changed;
    }

    /**
     * Looks up a floating-feature string for the config key and falls back to the default both
     * when the lookup returns it and when it throws.
     */
    public static String getFloatingPackageName(String mFloatingConfig, String mDefaultPkgName) {
        String mPkgName = mDefaultPkgName;

        try {
            mPkgName = FloatingFeatureWrapper.getString(mFloatingConfig, mDefaultPkgName);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return mPkgName;
    }

    /**
     * A blurValue of 0 turns the effect off by clearing the dim-behind flag and the reflected
     * vendor blur bit and zeroing dimAmount. Any other value sets both and stores blurValue in
     * dimAmount, which the blur reads as its strength. If any reflected field is missing, the
     * exception is caught before setAttributes, so the window is left unchanged.
     */
    public static void blurByWindowManager(Window window, float blurValue) {
        try {
            WindowManager.LayoutParams mWinParams = window.getAttributes();
            if (blurValue == 0f) {
                mWinParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                WindowManagerReflection.setFlags(mWinParams, "samsungFlags", WindowManagerReflection.getFlags(mWinParams, "samsungFlags") &
                             (~WindowManagerReflection.getFieldValue("SAMSUNG_FLAG_CHANGE_DIM_EFFECT_TO_BLUR")));
                mWinParams.dimAmount = 0f;
            } else {
                mWinParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                WindowManagerReflection.setFlags(mWinParams, "samsungFlags", WindowManagerReflection.getFlags(mWinParams, "samsungFlags") |
                             (WindowManagerReflection.getFieldValue("SAMSUNG_FLAG_CHANGE_DIM_EFFECT_TO_BLUR")));
                mWinParams.dimAmount = blurValue;
            }
            // Changes to the params only reach the window once they are passed back through
            // setAttributes.
            window.setAttributes(mWinParams);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Returns true only when the package is enabled for userId and its versionCode is at least
     * 170001000. Remote failures and null pointers give false silently, while reflection failures
     * are logged and also give false.
     */
    public static boolean isContactUsMenuAvailable(String packageName, int userId) {
        boolean bContactUsMenuAvailable = false;
        if (CommonUtils.isPackageEnabled(packageName, userId)) {
            try {
                PackageInfo packageInfo = IPackageManagerReflection.getPackageInfo(ServiceManagerReflection.getService("package"), 
                    packageName, 0, userId);
                if (packageInfo != null && packageInfo.versionCode >= 170001000) {
                    bContactUsMenuAvailable = true;
                }
            } catch (RemoteException | NullPointerException e) {
            } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | 
                    IllegalAccessException | IllegalArgumentException | 
                    InvocationTargetException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
        return bContactUsMenuAvailable;
    }

    /**
     * Returns the package's label. The application info is looked up through the system package
     * service for user 0, whatever the caller's user, and the label is then loaded with the
     * context's PackageManager. Any failure, including a null info, which surfaces as the caught
     * NullPointerException, returns null.
     */
    public static String getAppName(Context context, String pkgName) {
        ApplicationInfo appinfo = null;
        String appName = null;
        try {
            appinfo = IPackageManagerReflection.getApplicationInfo(ServiceManagerReflection.getService("package"), 
                pkgName, PackageManager.GET_META_DATA, 0);
            PackageManager pm = context.getPackageManager();
            appName = appinfo.loadLabel(pm).toString();
        } catch (RemoteException | IllegalAccessException | 
                InvocationTargetException | ClassNotFoundException | 
                NullPointerException | NoSuchMethodException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return appName;
    }

    /**
     * Runs once per install. While the migration flag is false it clears the whole FOLDER_NAME
     * file and then sets the flag, so every later call does nothing.
     */
    public static void migrateSecureFolderName(Context context, int userId) {
        boolean migrationFlag = PrefsUtils.loadPreference(context, FOLDER_NAME_MIGRATION_FLAG, KEY_FOLDER_NAME_MIGRATION_FLAG, false);
        if (!migrationFlag) {
            PrefsUtils.loadPreference(context, FOLDER_NAME,
                            Integer.toString(userId), null);
            PrefsUtils.clearPreference(context, FOLDER_NAME);
            PrefsUtils.savePreference(context, FOLDER_NAME_MIGRATION_FLAG,
                            KEY_FOLDER_NAME_MIGRATION_FLAG, true);
        }
    }

    /**
     * Reads the secure setting secure_folder_name for user 0, whatever userId is passed, and falls
     * back to the app_name_b2c string when the setting is unset. If the reflected call fails, null
     * is returned.
     */
    public static String getSecureFolderName(Context context, int userId) {
        String SfNamefromSettings = null;
        try {
            SfNamefromSettings = SettingsReflection.getStringForUser(
                context.getContentResolver(), "secure_folder_name", 0, "secure");
            if (SfNamefromSettings == null) {
                SfNamefromSettings = context.getString(R.string.app_name_b2c);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | 
                IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        return SfNamefromSettings;
    }

    public static boolean isMobileKeyboardMode(Context context) {
        Configuration conf= context.getResources().getConfiguration();
        // The configuration field is compared to 1 only; every other value counts as not covered.
        return (SemConfigurationMembersKt.getSemMobileKeyboardCovered(conf) == 1);
    }

    /**
     * This method will return current launcher grid value, "5x5" if not set.
     */
    public static String getLauncherCurrentScreenGrid(Context context) {
        // Reads the system setting for user 0 through reflection; a failed call and a null or
        // empty value both lead to the default below.
        String currentGrid = null;
        try {
            // Reflection call for getStringForUser
            currentGrid = SettingsReflection.getStringForUser(
                    context.getContentResolver(),
                    "launcher_current_screen_grid", 0,
                    "system");
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        if (currentGrid == null || currentGrid.equals("")) {
            currentGrid = "5x5";
        }
        return currentGrid;
    }

    /**
     * Reads the system setting pen_hovering for user 0 with a default of 0 and returns true only
     * when it equals 1; a rejected read is logged and gives false.
     */
    public static boolean isPenAirView(Context context) {
        boolean isPenAirViewFlag = false;
        int PEN_AIR_VIEW = 1;
        String URI_PEN_AIR_VIEW = "pen_hovering";
        try {
            if (Settings.System.getIntForUser(context.getContentResolver(), URI_PEN_AIR_VIEW, 0,
                    0) == PEN_AIR_VIEW) {
                isPenAirViewFlag = true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return isPenAirViewFlag;
    }

    /**
     * This method will return current grid Integer value
     * 
     * @return gridvalue.
     */
    public static int getLauncherCurrentScreenGridInteger(Context context) {
        // The {4, 4} defaults only stand for parts the split does not supply. Only the first part,
        // the row count, is returned, so "5x6" yields 5 and the default "5x5" yields 5.
        int[] folder_row_coloum = { 4, 4 };
        String[] dimen = getLauncherCurrentScreenGrid(context).split("x");
        for (int i = 0; i < dimen.length; i++) {
            folder_row_coloum[i] = Integer.parseInt(dimen[i]);
        }
        return folder_row_coloum[0];
    }

    public static boolean isDynamicGridViewSupported(Context context) {
        // Both the SEM platform check and the SEP_81 version flag must hold.
        return (CommonUtils.isSemAvailable(context) && (VersionCompat.SEP_81));
    }

    public static Animation animAlpha(int duration, float fromAlpha, float toAlpha, Interpolator InterPolator) {
        Interpolator mInterPolator = InterPolator;
        AlphaAnimation mAlphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        mAlphaAnim.setDuration(duration);
        mAlphaAnim.setInterpolator(mInterPolator);
        return mAlphaAnim;
    }

    /**
     * Builds a scale animation with the given duration and interpolator; the pivot rule is
     * described inside.
     */
    public static Animation animScale(int duration, float fromXScale, float toXScale, float fromYScale, float toYScale,
            Interpolator InterPolator, float... pivot) {
        Interpolator mInterPolator = InterPolator;
        float defaultPivotX = 0.5f;
        float defaultPivotY = 0.5f;
        ScaleAnimation mScaleAnim;
        // Exactly two pivot values are taken as absolute coordinates. Any other count, including
        // none, uses the default pivot values relative to the view, i.e. its center.
        if (pivot != null && pivot.length == 2) {
            mScaleAnim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, ScaleAnimation.ABSOLUTE,
                    pivot[0], ScaleAnimation.ABSOLUTE, pivot[1]);
        } else {
            mScaleAnim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, ScaleAnimation.RELATIVE_TO_SELF,
                    defaultPivotX, ScaleAnimation.RELATIVE_TO_SELF, defaultPivotY);
        }
        mScaleAnim.setDuration(duration);
        mScaleAnim.setInterpolator(mInterPolator);
        return mScaleAnim;
    }

    /**
     * The first animation is added before the second. With shareInterpolator true the set's own
     * interpolator replaces those set on the children.
     */
    public static AnimationSet animSet(Animation first, Animation second, boolean shareInterpolator) {
        AnimationSet mAnimationSet = new AnimationSet(shareInterpolator);
        mAnimationSet.addAnimation(first);
        mAnimationSet.addAnimation(second);
        return mAnimationSet;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates, so 10 dp at density 2.625 gives 26.25,
        // which becomes 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Also truncates: 26 px at density 2.625 gives 9.9, which becomes 9 dp, so a round trip
        // through dpToPx need not return the starting value.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns true when the folder's security timeout for userId is 0, the value treated as lock
     * immediately; reflection failures are logged and return false.
     */
    public static boolean isImmediatelyLock(Context mContext, int userId) {
        boolean ret = false;
        try {
            if (PersonaAdapter.getInstance(mContext).getKnoxSecurityTimeout(userId) == 0) {
                ret = true;
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | 
               IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return ret;
    }

    /**
     * Called with false, it sets the timeout to -1 both through PersonaAdapter and in the settings
     * DB, and sets mIsTimeoutChanged. Called with true, it writes 0 back to both places only if
     * that flag is set, then clears it, so a true call without an earlier false leaves the timeout
     * alone. mPersonaId must hold a decimal user id. A null context does nothing.
     */
    public static void setImmediatelyLockTimeout(Context mContext, String mPersonaId, boolean setImmediately) {
        Log.d(TAG, "setImmediatelyLockTimeout");
        if (mContext != null) {
            try {
                if (setImmediately) {
                    Log.d(TAG, "reset timeout to immediately lock, after checking mIsTimeoutChanged flag");
                    if (mIsTimeoutChanged) {
                        PersonaAdapter.getInstance(mContext).setKnoxSecurityTimeout(Integer.parseInt(mPersonaId), 0);
                        CommonUtils.updateKnoxSettingsDb(mContext, mPersonaId, "KNOX_TIMEOUT", String.valueOf(0));
                        mIsTimeoutChanged = false;
                        Log.d(TAG, "mIsTimeoutChanged_flag clear, reset timeout to immediately lock");
                    }
                } else {
                    PersonaAdapter.getInstance(mContext).setKnoxSecurityTimeout(Integer.parseInt(mPersonaId), -1);
                    CommonUtils.updateKnoxSettingsDb(mContext, mPersonaId, "KNOX_TIMEOUT", String.valueOf(-1));
                    mIsTimeoutChanged = true;
                    Log.d(TAG, "mIsTimeoutChanged_flag set, set temporary timeout to when restarting");
                    // This debug line reads the timeout back through isImmediatelyLock, a second
                    // PersonaAdapter call made only for logging.
                    Log.d(TAG, "getKnoxSecurityTimeout: " + isImmediatelyLock(mContext, Integer.parseInt(mPersonaId)));
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | 
                    IllegalArgumentException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }

        }
    }

    /**
     * Classifies an app into one of three codes. The app's own package gets 1, and an app with
     * neither the system nor the updated-system flag gets 3. A system app listed in
     * defaultPreloadedAppsForSecureFolder gets 1; any other system app gets 2 unless it is
     * system-signed, in which case it gets 1.
     */
    public static int getRemoveableFlag(Context context, ApplicationInfo aInfo) {
        int removable = 1;
        if ("com.samsung.knox.securefolder".compareTo(aInfo.packageName) != 0) {
            if (((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) ||
                    ((aInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) {
                String[] preloadedAppsPkgName = KnoxSettingsConfig.defaultPreloadedAppsForSecureFolder;
                int count = preloadedAppsPkgName.length;
                int index = 0;
                while (index < count) {
                    String gPkg = preloadedAppsPkgName[index];
                    if (aInfo.packageName.compareTo(gPkg) == 0) {
                        return 1;
                    }

                    ++index;
                }
                if (!CommonUtils.isSystemSigned(context, aInfo.packageName)) removable = 2;
                else removable = 1;
                return removable;
            }
            removable = 3;
            return removable;
        }

        return removable;
    }

    // Retrieve SecureFolder version
    public static String getSecureFolderVersion(Context context) {
        PackageManager pkgManager = null;
        PackageInfo pkgInfo = null;
        String sVersion = null;
        try {
            pkgManager = context.getPackageManager();
            pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            sVersion = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "failed getSecureFolderVersion. ", e);
        }

        return sVersion;
    }

    /**
     * For each stored row of the package whose badgeCount is above 0, it broadcasts a badge-count
     * update of 0 for that package and activity class, as a foreground broadcast. Rows at 0 or -1,
     * the value new rows get, send nothing.
     */
    public static void doClearBadge(Context context, String pkgName, int userId) {
        List<ShortCutModel> listFromDB = getShortCuts(context, pkgName,
                userId);

        if (listFromDB.isEmpty()) {
            Log.d(TAG, "listFromDB is Empty. So, do nothting.");
        } else {

            for (ShortCutModel shortCutModel : listFromDB) {
                if (shortCutModel.badgeCount > 0) {
                    Log.d(TAG, "doClearBadge to pkg = " + pkgName);
                    Intent intent = new Intent(
                            "com.sec.intent.action.BADGE_COUNT_UPDATE");
                    intent.putExtra("badge_count", 0);
                    intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                    intent.putExtra("badge_count_package_name",
                            shortCutModel.packageName);
                    intent.putExtra("badge_count_class_name",
                            shortCutModel.shortcutName);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Returns true if the notification comes from the current Secure Folder user
     * and from a package that has a shortcut there.
     */
    public static boolean isSecureFolderNotification(Context context, PackageUserKeyWrapper packageUserKey) {
        String pkg = packageUserKey.mPackageName;
        int userId = packageUserKey.mUser.getIdentifier();
        // Because of &&, isFind queries the database only when the notification's user is the
        // caller's own user and a secure folder id. isFind searches the caller's user, which the
        // first test has made equal to userId.
        return ((UserHandleWrapper.semGetMyUserId() == userId) && (SemPersonaManager.isSecureFolderId(userId))
                && (isFind(context, pkg)));
    }

    /**
     * Returns true when CommonUtils finds an account for the application context; only null and
     * non-null are told apart.
     */
    public static boolean checkAccount(Context context) {

        Account samsungAccount = CommonUtils.getSamsungAccount(context
                .getApplicationContext());
        if (samsungAccount == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resolves resId to pixels. A float or decimal-integer value is taken as a percentage of the
     * screen width or height, a dimension or reference goes through getDimensionPixelSize, and any
     * other type gives 0. mContext must be an Activity, since it is cast to one for the display
     * metrics.
     */
    public static int getSize(Context mContext, int resId, boolean isWidth, boolean configChange) {
        int result = 0;
        TypedValue value = new TypedValue();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        mContext.getResources().getValue(resId, value, true);
        if (value.type == TypedValue.TYPE_FLOAT || value.type == TypedValue.TYPE_INT_DEC) {
            // Width is used when isWidth holds in portrait or during a config change, and also
            // when !isWidth holds in landscape outside a config change; every other case uses
            // height. For example, a value of 50 with isWidth, portrait, no config change and a
            // width of 1080 gives 540.
            if ((isWidth && !DeviceProfile.isLandscape && !configChange)
                    || (!isWidth && DeviceProfile.isLandscape && !configChange)
                    || (isWidth && configChange)
                    ) {
                result = getSize(value.getFloat(), width);
            } else {
                result = getSize(value.getFloat(), height);
            }
        } else if (value.type == TypedValue.TYPE_REFERENCE || value.type == TypedValue.TYPE_DIMENSION) {
            result = mContext.getResources().getDimensionPixelSize(resId);
        } else {
            Log.d(TAG, "Unknown type of resource");
        }
        return result;
    }

    private static int getSize(float aFloat, int deviceSize) {
        // The product is divided by 100 and truncated, so 12.5 percent of 2400 gives 300, and 12.5
        // percent of 1001 gives 125.
        return (int) ((deviceSize * aFloat) / 100);
    }

    public static float getFloat(Resources res, int resId) {
        TypedValue value = new TypedValue();
        // References are resolved before the value is read, so a resource that points at a float
        // also works; the result is only meaningful for float resources.
        res.getValue(resId, value, true);
        return value.getFloat();
    }
}
