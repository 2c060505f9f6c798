/*
 * Reacts to package broadcasts. On ACTION_PACKAGE_ADDED, it records through
 * CommonUtils.updateKnoxSettingsDb which store installed the app when the package's user is a
 * Secure Folder user. If the installer is the Samsung app store, it also registers the package's
 * input-method services for the running persona. Most intents end with a REFRESH_VIEW broadcast
 * with target 2; the only exception is when PackageManager is null in the added branch. The user
 * is derived from the uid in EXTRA_UID.
 */
package com.samsung.knox.securefolder.containeragent.detector;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.List;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class KnoxPackageStateReceiver extends BroadcastReceiver {
    private static final String TAG = "KnoxPackageReceiver";
    private static final String IME_SERVICE_PERMISSION = "android.permission.BIND_INPUT_METHOD";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, " received intent " + intent);

        // A missing EXTRA_UID gives -1, which is passed to semGetUserId unchanged.
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        int userId = UserHandleWrapper.semGetUserId(uid);

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            Log.d(TAG, "onReceive intent");
            // The data URI has the form "package:com.example", so its scheme-specific part is the
            // bare package name "com.example".
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.d(TAG, "ACTION_PACKAGE_ADDED intent received");
            Log.d(TAG, "packageName:" + packageName);

            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    Log.d(TAG, "Unable to get PackageManager instance");
                    return;
                }
                // Throws IllegalArgumentException for a package the PackageManager does not know;
                // that is caught below, and the refresh broadcast is still sent.
                String installerPackage = pm.getInstallerPackageName(packageName);

                //log apps installed from each appstore
                Log.d(TAG, "userId " + userId);
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    Log.d(TAG, "is securefolderid userId "+ userId);

                    // The Samsung store maps to GALAXY_APPS and Play Store to GOOGLE_PLAY; any
                    // other installer, including null, is logged as ADD_APPS_FROM_PERSONAL.
                    if (installerPackage != null && installerPackage.equals(
                            "com.sec.android.app.samsungapps")) {
                        CommonUtils.updateKnoxSettingsDb(context, String.valueOf(userId), "ADD_APPS",
                                "ADD_APPS_FROM_GALAXY_APPS");
                    } else if (installerPackage != null && installerPackage.equals("com.android.vending")) {
                        CommonUtils.updateKnoxSettingsDb(context, String.valueOf(userId), "ADD_APPS",
                                "ADD_APPS_FROM_GOOGLE_PLAY");
                    } else {
                        CommonUtils.updateKnoxSettingsDb(context, String.valueOf(userId), "ADD_APPS",
                                "ADD_APPS_FROM_PERSONAL");
                    }
                }

                Log.d(TAG, "installerPackage:"  + installerPackage);
                // A null or empty installer skips the IME check entirely.
                if (installerPackage != null && !installerPackage.isEmpty()) {
                    if (isFromApprovedIMEInstaller(installerPackage)) {
                        Log.d(TAG, "ApprovedIMEInstaller");
                        checkAndAddIMEToList(context, packageName);
                    } else {
                        Log.d(TAG, "Not an ApprovedIMEInstaller. " +
                                "Exiting.....");
                    }
                }

                Log.d(TAG, "Application installed. Exiting.....");
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "Exception: " + ex.getMessage());
            }
        }

        // Also reached for non-added broadcasts and after a caught IllegalArgumentException; only
        // the early return on a null PackageManager skips it.
        Intent i = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
        i.putExtra("REFRESH_TARGET", 2);
        context.sendBroadcast(i);
    }

    /**
     * Only the Samsung app store counts as an approved IME installer.
     */
    private boolean isFromApprovedIMEInstaller(String installerPackage) {
        Log.d(TAG, "isFromApprovedIMEInstaller()");

        if (installerPackage.equals("com.sec.android.app.samsungapps"))
            return true;

        return false;
    }

    /**
     * Finds the package's services that require BIND_INPUT_METHOD and adds each as an IME entry
     * for the running persona. It first checks the non-secure app list: if the package is on it,
     * the list is cleared and nothing is added.
     */
    private void checkAndAddIMEToList(Context context, String packageName) {
        Log.d(TAG, "checkAndAddIMEToList(),packagename:" + packageName);
        PackageManager pm = context.getPackageManager();

        try {
            if (pm == null) {
                Log.d(TAG, "Unable to get PackageManager instance");
                return;
            }
            // GET_SERVICES fills apkInfo.services with each service's permission. An unknown
            // package throws NameNotFoundException, which the catch at the end logs.
            PackageInfo apkInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
            if (apkInfo == null) {
                Log.d(TAG, "failed to get apk info for " + packageName);
                return;
            }
            ServiceInfo[] services = apkInfo.services;
            if (services != null) {
                SemPersonaManager personaManager = (SemPersonaManager) context.getSystemService("persona");

                //if the non secure app list has this package name, clear the list and stop here
                List<String> nonSecureAppList = PersonaAdapter.getInstance(context).getNonSecureAppList();
                // A match clears the whole non-secure list, not just this package, and returns
                // before any IME is added.
                if (nonSecureAppList != null) {
                    for (String nonSecureApp : nonSecureAppList) {
                        if (packageName.equals(nonSecureApp)) {
                            PersonaAdapter.getInstance(context).clearNonSecureAppList();
                            return;
                        }
                    }
                }

                // The persona is the running user, not the user derived from the broadcast's uid.
                int personaId = UserHandleWrapper.semGetMyUserId();
                for (ServiceInfo service : services) {
                    Log.d(TAG, " service " + service);
                    if (IME_SERVICE_PERMISSION.equals(service.permission)) {
                        Log.d(TAG, "IME_SERVICE_PERMISSION found");
                        // For package com.example and class com.example.MyIme,
                        // flattenToShortString gives "com.example/.MyIme".
                        String imiId = new ComponentName(service.packageName, service.name).flattenToShortString();
                        Log.i(TAG, "add imi Id " + imiId + " to list");
                        Enum imeEnum = (Enum) PersonaAdapter.getAppType("IME");
                        PersonaAdapter.getInstance(context).addAppForPersona(imeEnum, imiId, personaId);
                    }
                }
            } else {
                Log.d(TAG, "services = null");
            }
        } catch(Exception ex){
            Log.e(TAG, "Exception: " + ex.getMessage());
        }
    }
}
