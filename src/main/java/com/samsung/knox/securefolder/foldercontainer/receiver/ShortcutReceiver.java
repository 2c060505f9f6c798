/*
 * Handles four broadcasts for the process user: app update, locale change, setup completion and a
 * retail-mode removal request. On app update it compares the installed version with the one last
 * stored in preferences. When they differ it runs one-time work on a background thread, and that
 * work records the new version. On locale change it sends a view refresh to its own package, but
 * only when the locale differs from the one last stored for this user. SecurityException and
 * IllegalArgumentException from any branch are logged and swallowed.
 */
package com.samsung.knox.securefolder.foldercontainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.containeragent.ui.bnr.BNRWizardService;
import com.samsung.knox.securefolder.policyagent.PolicyHttpClient;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.service.GrantRuntimePermissionService;

import java.util.Locale;

public class ShortcutReceiver extends BroadcastReceiver {

    private static final String TAG = "SFolderShortcutReceiver";
    private static final String APP_INFO_FROM_PKG = "APP_INFO_FROM_PKG";
    private static final String USER_ID = "userid";
    public static final String ACTION_SETUP_COMPLETE = "com.samsung.knox.securefolder.SETUP_COMPLETE";
    /**
     * Preference name for the last seen locale, keyed by the user id as a string, so each user
     * tracks its own value.
     */
    private static final String CURRENT_LOCALE = "CURRENT_LOCALE";
    /**
     * Overwritten on every broadcast; read by later steps, including the background version task.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (intent != null) {
            // The process's own user id, used here as the locale preference key and for logging.
            int userId = UserHandleWrapper.semGetMyUserId();
            Log.d(TAG, " onReceive() user(" + userId + ") intent:" + intent.getAction());
            try {

                if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
                    Log.d(TAG, "MY_PACKAGE_UPDATED ");
                    checkSecureFolderVersion(context);

                } else if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    // On first run nothing is stored, so previousLocale is null and the comparison
                    // below treats it as a change. For example, stored "en_US" and current "fr_FR"
                    // differ, so a refresh is sent and "fr_FR" is stored. Equal values send
                    // nothing.
                    String previousLocale = PrefsUtils.loadPreference(mContext, CURRENT_LOCALE, Integer.toString(userId), null);
                    String currentLocale = Locale.getDefault().toString();
                    if (!currentLocale.equals(previousLocale)) {
                        Intent intent1 = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                        // Restricting the broadcast to this package keeps other apps from
                        // receiving the refresh request.
                        intent1.setPackage(mContext.getPackageName());
                        intent1.putExtra("flag", 1);
                        intent1.putExtra("REFRESH_TARGET", 1);
                        mContext.sendBroadcast(intent1);
                        // Saving only after sending means a later locale change is compared
                        // against the locale just handled.
                        PrefsUtils.savePreference(mContext, CURRENT_LOCALE, Integer.toString(userId), currentLocale);
                        KnoxLog.d(TAG, "current locale = " + previousLocale + " changed locale = " + currentLocale);
                    }
                    KnoxLog.d(TAG, "LOCALE_CHANGED : userId = " + userId);
                } else if (ACTION_SETUP_COMPLETE.equals(intent.getAction())) {
                    Intent permissionIntent = new Intent(mContext, GrantRuntimePermissionService.class);
                    permissionIntent.setAction("GRANT_RUNTIME_PERMISSION");
                    // A service started this way must promote itself to the foreground soon after
                    // starting, or the platform stops it.
                    mContext.startForegroundService(permissionIntent);
                }
                else if ("com.samsung.knox.securefolder.REMOVE_SECURE_FOLDER_IN_RETAIL_MODE".equals(intent.getAction())) {
                    boolean isShopDemo = CommonUtils.isShopDemo(context);
                    boolean isLDUModel = CommonUtils.isLDUModel();
                    Log.d(TAG, "isShopDemo = " + isShopDemo);
                    Log.d(TAG, "isLDUModel = " + isLDUModel);
                    // Removal happens only on a shop-demo or LDU device; on any other device this
                    // broadcast is ignored.
                    if (isShopDemo || isLDUModel) {
                        BNRWizardService.removeSecureFolder(mContext);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
        Log.d(TAG, "ShortcutReceiver onReceive() end");
    }

    /**
     * Runs the update work once per installed version. A null current version skips everything. A
     * missing stored version counts as a change, so a first run does the work.
     */
    private void checkSecureFolderVersion(Context context) {
        String currentVersion = CommonUtils.getSecureFolderVersion(context);
        String prefVersion = PrefsUtils.loadPreference(context,
                "PREF_SECURE_FOLDER", "APK_VERSION_FOR_APPUPDATE", null);
        Log.d(TAG, "checkSecureFolderVersion currentVersion " + currentVersion + " prefVersion " + prefVersion);
        if (currentVersion != null) {
            if (!currentVersion.equals(prefVersion)) {
                Log.i(TAG, "SecureFolder apk version changed. " + prefVersion + " => " + currentVersion);
                // The work runs on AsyncTask's shared background executor, so onReceive returns
                // before it finishes. The version is saved inside the task, so if the process dies
                // first, the work runs again on the next trigger.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        int userId = UserHandleWrapper.semGetMyUserId();
                        // Enabling receivers and the policy download are done only when this
                        // process belongs to a secure folder user.
                        if (SemPersonaManager.isSecureFolderId(userId)) {
                            Log.d(TAG, "enable receivers for secureFolder.");
                            CommonUtils.enableReceiversForSecureFolder(context, userId);
                            PolicyHttpClient.downloadPolicyAsync(context, userId, false, true);
                        }
                        if (AISuggestion.isFeatureActive()) {
                            AISuggestion.handlePackageUpdate();
                        }
                        // Stored after the steps above so a repeated broadcast for the same
                        // version skips them.
                        PrefsUtils.savePreference(context,
                                "PREF_SECURE_FOLDER", "APK_VERSION_FOR_APPUPDATE", currentVersion);
                        try {
                            // Writes a fixed value into a system setting for user 0 whatever the
                            // current user is; any failure is only printed.
                            SettingsWrapper.putStringForUser(mContext.getContentResolver(),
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
