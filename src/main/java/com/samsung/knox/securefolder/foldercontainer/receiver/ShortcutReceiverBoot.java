/*
 * Runs boot-time work as a runnable built from a weak context reference and a parameter map. If
 * the process user is not a secure folder user, it does nothing. Otherwise it injects its use
 * case, migrates the folder name and validates app counts per container. For each container it
 * compares the shortcut count stored in the database with the number of visible launcher
 * activities reported by the package manager, and sets a per-container preference flag when they
 * differ. Last it runs the same version-change check as the update broadcast, minus the AI
 * suggestion step.
 */
package com.samsung.knox.securefolder.foldercontainer.receiver;

import android.content.pm.SemPackageManagerMembersKt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.KnoxSettingsConfig;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.policyagent.PolicyHttpClient;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ShortcutReceiverBoot extends ReceiverRunnableContract {
    private static final String TAG = ShortcutReceiverBoot.class.getSimpleName();

    private static final String APP_INFO_FROM_PKG = "APP_INFO_FROM_PKG";

    /**
     * Null until run() injects it; onBootComplete depends on it, so injection must come first.
     */
    @Inject
    PackageManagementUseCase mPackageManagementUseCase;

    public ShortcutReceiverBoot(WeakReference<Context> context, Map<String, Object> params) {
        super(context, params);
    }

    @Override
    public void run() {
        Log.d(TAG, "run: " + Thread.currentThread().getId());
        int userId = UserHandleWrapper.semGetMyUserId();
        if (SemPersonaManager.isSecureFolderId(userId)) {
            // Injection has to happen before onBootComplete, which calls the use case for every
            // container.
            SFApplication.getAppComponent().getReceiverComponent().inject(this);
            Utils.migrateSecureFolderName(mContext.get());
            onBootComplete(mContext.get());
            checkSecureFolderVersion(mContext.get());
        }
    }

    private void onBootComplete(Context context) {
        try {
            Log.i(TAG, "valid check Time 1:" + System.currentTimeMillis());
            SemPersonaManager personalMgr = (SemPersonaManager) context.getSystemService("persona");
            // A null list skips validation, but the version check in run() still follows.
            List<Integer> containerList = personalMgr.getKnoxIds(false);
            if (containerList != null) {
                for (int knoxId : containerList) {

                    // Stored count of the container's shortcuts, excluding hidden ones; the
                    // package manager side below is filtered the same way before comparing.
                    int shortCutCountFromDB = mPackageManagementUseCase.getShortcutCountWithoutHidden(knoxId);

                    int appcountFromPackageManager = 0;
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Counts launcher activities, not packages, so a package with two launcher
                    // entries adds two.
                    List<ResolveInfo> pkgAppsList = SemPackageManagerMembersKt.semQueryIntentActivitiesAsUser(context.getPackageManager(), launchIntent, 0,
                            knoxId);
                    appcountFromPackageManager = (pkgAppsList != null) ? pkgAppsList.size() : 0;
                    int count = 0;

                    for (int index = 0; index < appcountFromPackageManager; index++) { /* Launcher applications */
                        boolean isHiddenPkg = false;
                        String pkgName = null;
                        ResolveInfo resolveInfo = null;
                        if (pkgAppsList != null) {
                            resolveInfo = pkgAppsList.get(index);
                        }
                        if (resolveInfo != null) {
                            pkgName = resolveInfo.activityInfo.packageName;
                        }
                        // An app on the default hidden list is excluded only when the use case
                        // does not find its package. For example, if isFind returns true it is
                        // still counted.
                        for (String hiddenPkg : KnoxSettingsConfig.defaultHiddenPkgForSecureFolder) {
                            if (pkgName != null && pkgName.equals(hiddenPkg)) {
                                isHiddenPkg = !mPackageManagementUseCase.isFind(pkgName);
                                break;
                            }
                        }
                        if (!isHiddenPkg) {
                            // The preload list is checked only for apps not already excluded, and
                            // it excludes an app only when that package is a system app.
                            for (String hpPkg : KnoxSettingsConfig.defaultHiddenPreloadApps) {
                                if (pkgName != null && pkgName.compareTo(hpPkg) == 0) {
                                    // only preloaded system apps are treated as hidden
                                    if (PackageManagerHelper.isSystemApp(context, hpPkg)) {
                                        isHiddenPkg = true;
                                        KnoxLog.i(TAG, "hidden  hpPkg : " + hpPkg);
                                        break;
                                    }
                                }
                            }
                            if (!isHiddenPkg) {
                                count++;
                            }
                        }
                    }

                    // For example, a stored count of 12 against 14 launcher activities with one
                    // hidden gives count 13. That is a mismatch, so the flag is set to true. This
                    // code only ever sets the flag and never clears it.
                    if (shortCutCountFromDB != count) { // APPs info is different from package list of PackageManager
                        PrefsUtils.savePreference(context, APP_INFO_FROM_PKG, Integer.toString(knoxId), true);
                        Log.d(TAG, "update flag");
                    } else {
                        Log.d(TAG, "valid check : passed");
                    }
                }
            }
            Log.i(TAG, "valid check Time 2:" + System.currentTimeMillis());
        } catch (Exception e) {
            Log.e(TAG, "onBootComplete failed. " + e.getMessage());
        }
    }

    /**
     * Same version gate as the update broadcast path. The stored version is saved inside the
     * background task, so an interrupted run repeats on the next boot.
     */
    private void checkSecureFolderVersion(Context context) {
        String currentVersion = CommonUtils.getSecureFolderVersion(context);
        String prefVersion = PrefsUtils.loadPreference(context,
                "PREF_SECURE_FOLDER", "APK_VERSION_FOR_APPUPDATE", null);
        Log.d(TAG, "checkSecureFolderVersion currentVersion " + currentVersion + " prefVersion " + prefVersion);
        if (currentVersion != null) {
            if (!currentVersion.equals(prefVersion)) {
                Log.i(TAG, "SecureFolder apk version changed. " + prefVersion + " => " + currentVersion);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        int userId = UserHandleWrapper.semGetMyUserId();
                        if (SemPersonaManager.isSecureFolderId(userId)) {
                            Log.d(TAG, "enable receivers for secureFolder.");
                            CommonUtils.enableReceiversForSecureFolder(context, userId);
                            PolicyHttpClient.downloadPolicyAsync(context, userId, false, true);
                        }
                        PrefsUtils.savePreference(context,
                                "PREF_SECURE_FOLDER", "APK_VERSION_FOR_APPUPDATE", currentVersion);
                        try {
                            // Writes a fixed value for user 0 whatever the current user is;
                            // failures are only printed.
                            SettingsWrapper.putStringForUser(context.getContentResolver(),
                                    "secure_folder_feature_name",
                                    "fingerprint_plus", 0, "system");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
