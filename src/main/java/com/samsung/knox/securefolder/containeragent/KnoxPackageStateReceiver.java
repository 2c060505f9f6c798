/*
 * Handles package install and removal broadcasts for the secure-folder user. On removal, the
 * package is dropped from the persona's IME list. On install inside a secure-folder user, the
 * install source is recorded in the settings database. For the backup-restore package, an install
 * also blocks its uninstall, stores its version name and deletes its downloaded APK. Packages from
 * the approved installer have their input-method services registered for the current persona. A
 * REFRESH_VIEW broadcast closes every call, unless the install path returns early because no
 * PackageManager is available.
 */
package com.samsung.knox.securefolder.containeragent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.reflection.IntentReflection;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.CommonUtils;

public class KnoxPackageStateReceiver extends BroadcastReceiver {
    private static final String TAG = "KnoxPackageStateReceiver";
    /**
     * A service counts as an IME only when its declared permission equals this string exactly.
     */
    private static final String IME_SERVICE_PERMISSION = "android.permission.BIND_INPUT_METHOD";
    private final String BNR_PACKAGE_NAME = "com.samsung.knox.bnr";
    private final String BNR_APK_FILENAME = "KnoxBackupRestore.apk";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG," received intent "+intent);
        // A missing EXTRA_UID yields -1. The user id derived from it decides below whether the
        // secure-folder branches run.
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        int userId = UserHandleWrapper.semGetUserId(uid);
        // Removal is handled entirely by checkAndRemoveIME, which takes the user from a
        // user-handle extra rather than from the UID above.
        if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            checkAndRemoveIME(context,intent);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.d(TAG, "onReceive intent");

            Uri data = intent.getData();
            String packageName = data.getSchemeSpecificPart();
            String installerPackage = null;
            Log.d(TAG, "ACTION_PACKAGE_ADDED intent received");
            Log.d(TAG, "packageName:" + packageName);

            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    Log.d(TAG, "Unable to get PackageManager instance");
                    return;
                }

                // The installer name can be null, so each check below tests for null before
                // comparing.
                installerPackage = pm.getInstallerPackageName(packageName);

                Log.d(TAG, "userId " + userId);
                // Only a secure-folder user id gets the uninstall block, version save, APK delete
                // and install-source record. The IME check after this block runs for any user.
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    Log.d(TAG, "is securefolderid userId " + userId);
                    // For the backup-restore package, uninstall is blocked first, then its version
                    // name is saved, then the downloaded APK is removed.
                    if (packageName.equals(BNR_PACKAGE_NAME)) {
                        setApplicationPolicy(context, packageName, userId);
                        saveBnrVersionName(context, packageName);
                        deleteBnrApk(context);
                    }

                    // Exactly one source label is written per install. The two known installer
                    // packages each map to their own label, and a null or any other installer is
                    // recorded as ADD_APPS_FROM_PERSONAL.
                    if (installerPackage != null && installerPackage.equals("com.sec.android.app.samsungapps")) {
                        CommonUtils.updateKnoxSettingsDb(context, String.valueOf(userId),
                                "ADD_APPS", "ADD_APPS_FROM_GALAXY_APPS");
                    }
                    else if (installerPackage != null && installerPackage.equals("com.android.vending")) {
                        CommonUtils.updateKnoxSettingsDb(context, String.valueOf(userId),
                                "ADD_APPS", "ADD_APPS_FROM_GOOGLE_PLAY");
                    }
                    else {
                        CommonUtils.updateKnoxSettingsDb(context, String.valueOf(userId),
                                "ADD_APPS", "ADD_APPS_FROM_PERSONAL");
                    }
                }

                Log.d(TAG, "installerPackage:" + installerPackage);
                // A null or empty installer skips IME registration entirely.
                if (installerPackage != null && !installerPackage.isEmpty()) {
                    if (isFromApprovedIMEInstaller(installerPackage)) {
                        Log.d(TAG, "ApprovedIMEInstaller");
                        checkAndAddIMEToList(context, packageName);
                    }
                    else {
                        Log.d(TAG, "Not an ApprovedIMEInstaller. Exiting.....");
                    }
                }

                Log.d(TAG, "Application installed. Exiting.....");
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException anywhere in the install path is only logged, so the
                // refresh broadcast below still goes out.
                e.printStackTrace();
            }
        }

        // Sent after every received intent, whether removal, add or any other action, so that
        // listening views can reload.
        Intent refreshintent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
        refreshintent.putExtra("refreshAppChooseractivity", 1);
        context.sendBroadcast(refreshintent);
    }

    /**
     * Only the exact package com.sec.android.app.samsungapps qualifies; no other installer is
     * accepted.
     */
    private boolean isFromApprovedIMEInstaller(String installerPackage) {
        Log.d(TAG, "isFromApprovedIMEInstaller()");
        return installerPackage.equals("com.sec.android.app.samsungapps");
    }

    /**
     * Registers each service of the package that requires IME_SERVICE_PERMISSION with the persona
     * manager, as an IME for the calling user. If the package is in the non-secure app list,
     * nothing is registered. Lookup and reflection failures are logged and end the method.
     */
    private void checkAndAddIMEToList(Context context, String packagename) {
        Log.d(TAG, "checkAndAddIMEToList(),packagename:" + packagename);
        SemPersonaManager sPm;
        PackageManager pm = context.getPackageManager();

        try {
            if (pm == null) {
                Log.d(TAG, "Unable to get PackageManager instance");
                return;
            }

            // GET_SERVICES is what fills pi.services; without that flag the array is null and no
            // IME could be found.
            PackageInfo pi = pm.getPackageInfo(packagename, PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
            if (pi == null) {
                Log.d(TAG, "failed to get apk info for " + packagename);
                return;
            }

            ServiceInfo[] services = pi.services;
            if (services != null) {
                sPm = (SemPersonaManager) context.getSystemService("persona");
                List<String> listNonSecureApp = SemPersonaManagerReflection.getNonSecureAppList(sPm);
                if (listNonSecureApp != null) {
                    for (String nonSecureApp: listNonSecureApp) {
                        if (packagename.equals(nonSecureApp)) {
                            // This clears the entire non-secure list, not just this package, and
                            // returns before any IME is registered.
                            SemPersonaManagerReflection.clearNonSecureAppList(sPm);
                            return;
                        }
                    }
                }

                // The persona here is the user this process runs as, not the user derived from the
                // broadcast UID in onReceive.
                final int personaId = UserHandleWrapper.semGetMyUserId();

                for (ServiceInfo si : services) {
                    Log.d(TAG, " service " + si);

                    if (IME_SERVICE_PERMISSION.equals(si.permission)) {
                        Log.d(TAG, "IME_SERVICE_PERMISSION found");
                        // For package com.example.ime and service class com.example.ime.Svc, this
                        // gives com.example.ime/.Svc, the id that is added to the list.
                        String imi = new ComponentName(si.packageName, si.name).flattenToShortString();
                        Log.i(TAG, "add imi Id "+imi+" to list");
                        // The IME app type is looked up by name through reflection once for each
                        // matching service.
                        Enum e = (Enum) SemPersonaManagerReflection.getAppType("IME");
                        SemPersonaManagerReflection.addAppForPersona(sPm, e, imi, personaId);
                    }
                }
            } else {
                Log.d(TAG, "services = null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the package from the persona's IME list, but only when the broadcast's user handle
     * equals the calling user.
     */
    private void checkAndRemoveIME(Context context, Intent intent) {
        Uri data = null;
        String packagename = null;
        final Bundle intentExtras = intent.getExtras();
        int userId = 0;
        try {
            // The extra's key name is read through reflection. If that fails or the extra is
            // absent, userId stays 0, and the check below then compares 0 with the current user.
            userId = intentExtras.getInt(IntentReflection.getStringFieldValue("SEM_EXTRA_USER_HANDLE"), 0);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (userId != UserHandleWrapper.semGetMyUserId()) {
            Log.d(TAG, " intent not for this user. but for " + userId);
            return;
        }

        // Data of the form package:name yields name as the scheme-specific part; without data
        // there is no package to remove.
        data = intent.getData();
        if (data == null) {
            packagename = null;
        } else {
            packagename = data.getSchemeSpecificPart();
        }
        Log.d(TAG, " package name : " + packagename);
        if (packagename == null) {
            return;
        }

        Log.d(TAG, " removing package " + packagename + " for user " + userId);

        SemPersonaManager sPm = (SemPersonaManager) context.getSystemService("persona");
        try {
            Enum type = (Enum) SemPersonaManagerReflection.getAppType("IME");
            // Removal passes the bare package name, whereas checkAndAddIMEToList added the
            // flattened component string.
            SemPersonaManagerReflection.removeAppForPersona(sPm, type,packagename, userId);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Blocks uninstallation of the package inside container userId. If no container manager or
     * application policy is returned, nothing is changed.
     */
    private void setApplicationPolicy(Context context, String packagename, int userId) {
        EnterpriseKnoxManager ekm = EnterpriseKnoxManager.getInstance();
        KnoxContainerManager kContainer = ekm.getKnoxContainerManager(context, userId);
        ApplicationPolicy applicationPolicy = null;
        if (null != kContainer) {
            applicationPolicy = kContainer.getApplicationPolicy();
        }

        if (null != applicationPolicy) {
            applicationPolicy.setApplicationUninstallationDisabled(packagename);
        }
    }

    private void saveBnrVersionName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 suffice because only versionName is read. A missing package is logged and no
            // preference is written.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String bnrVersionName = packageInfo.versionName;
            Log.d(TAG, "bnr versionName " + bnrVersionName);
            PrefsUtils.savePreference(context, "pref_name_bnr_version", "version_name", bnrVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes files/KnoxBackupRestore.apk under the external files dir, if it is there; the other
     * files of .../Android/data/<pkg> stay.
     */
    private void deleteBnrApk(Context context) {
        // With a null type this is the app's top-level external files directory. It is null when
        // shared storage is unavailable, and then nothing is deleted.
        File externalFilesDir = context.getExternalFilesDir(null);
        String externalFilesPath = null;
        if (externalFilesDir != null) {
            externalFilesPath = externalFilesDir.getAbsolutePath()+"/"+ BNR_APK_FILENAME;
            File bnrApkFile = new File(externalFilesPath);
            if (bnrApkFile.exists()) {
                deleteFile(bnrApkFile);
            } else {
                Log.d(TAG, "there's no file to delete for bnr");
            }
        }
    }

    /**
     * Deletes recursively: for a directory, its children go first, so the directory is already
     * empty when its own delete runs.
     */
    private void deleteFile(File file) {
        boolean isDir = file.isDirectory();
        if (isDir && file.listFiles() != null) {
            for (File child : file.listFiles()) {
                deleteFile(child);
            }
        }
        Log.d(TAG, "deleteFile : " + file);
        file.delete();
    }
}
