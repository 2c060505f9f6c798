/*
 * Runs as a thread started at boot and re-applies Secure Folder setup after a device firmware or
 * Secure Folder version change. The constructor captures the current device version, the last
 * saved one (default "none") and the Secure Folder id. run() stops early when there is no Secure
 * Folder. It then computes two change flags and uses them to restore the launcher icon, enable
 * receivers or fill in the Samsung account. When the device version differs, it also rebuilds the
 * cross-profile intent filters between user 0 and the Secure Folder user and saves the new
 * version.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.receiver.fota;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.setupwizard.CrossIntentforKNOX;
import com.samsung.knox.securefolder.common.util.DPMUtil;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;

public class SetupWizardFotaAgent extends Thread {
    private static final String TAG = "SetupWizardFotaAgent";

    private static final String PREF_VERSION = "version";
    private static final String KEY_VERSION = "version";
    /**
     * Sentinel meaning no device version has been saved yet; it forces isNewVersion to true.
     */
    private static final String VERSION_DEFAULT = "none";

    private Context context = null;
    private String currentVersion = null;
    private String previousVersion = null;
    /**
     * Stays -1 if the constructor's SecurityException fires before this assignment, which makes
     * run() return at once.
     */
    private int secureFolderId = -1;

    public SetupWizardFotaAgent(Context context) {
        try {
            this.context = context;
            this.currentVersion = CommonUtils.deviceVersion();
            this.previousVersion = PrefsUtils.loadPreference(context, PREF_VERSION,
                    KEY_VERSION, VERSION_DEFAULT);
            this.secureFolderId = CommonUtils.getSecureFolderId(context);
        } catch (SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void run() {
        // Zero or a negative id means no Secure Folder; in that case no version is saved and
        // nothing else runs.
        if(secureFolderId <= 0){
            Log.d(TAG, "there is no secureFolderId");
            return;
        }
        try {
            boolean isNewSecureFolderVersion = checkSecureFolderVersion(context);
            // Reads as (!default.equals(prev) && cur.equals(prev)) ? false : true. For example,
            // prev "none" gives true, prev "A" with cur "A" gives false, and prev "A" with cur "B"
            // gives true.
            boolean isNewVersion = !VERSION_DEFAULT.equals(previousVersion) &&
                    currentVersion.equals(previousVersion) ? false : true;
            // This id comes from PersonaAdapter, while the early check used CommonUtils; the
            // account and filter steps use this one.
            int sfPersonaId = PersonaAdapter.getInstance(context).getSecureFolderId();

            handleSFIconAfterFota(isNewSecureFolderVersion, isNewVersion);

            if (isNewSecureFolderVersion || isNewVersion) {
                int useId = UserHandleWrapper.semGetMyUserId();
                // Inside the Secure Folder user itself, its receivers are turned back on.
                if (SemPersonaManager.isSecureFolderId(useId)) {
                    Log.d(TAG, "enable receivers for secureFolder at SetupWizardFotaAgent.");
                    CommonUtils.enableReceiversForSecureFolder(context, useId);
                }
                // In the owner user with an existing Secure Folder, the account is written only
                // when the stored one is empty. Its errors are caught here, so the filter work
                // below still runs.
                if (useId == 0
                        && PersonaAdapter.getInstance(context).isSecureFolderExist()) {
                    try {
                        if (TextUtils.isEmpty(PersonaAdapter.getInstance(context).getSamsungAccount(sfPersonaId))) {
                            Util.setSamsungAccount(context, sfPersonaId);
                            DbHelper.writeLog(context, "SetupWizardFotaAgent", "setSamsungAccount if before FOTA account was not set");
                        }
                    } catch (SecurityException | IllegalArgumentException ex) {
                        Log.e(TAG, "setSamsungAccountIntoDb: " + ex.getMessage());
                    }
                }
            }

            if (currentVersion.equals(previousVersion)) {
                Log.d(TAG, "currentVersion : " + currentVersion + ", previousVersion : " + previousVersion + " are same");
            } else {
                Log.d(TAG, "currentVersion : " + currentVersion + ", previousVersion : " + previousVersion + ", defaultValue : " + VERSION_DEFAULT);

                if (isNewVersion) {
                    PackageManager pm = context.getPackageManager();
                    // Filters for user 0 are cleared first, then those for the Secure Folder user,
                    // and setFilters then rebuilds the links between users 0 and sfPersonaId.
                    PmWrapper.clearCrossProfileIntentFilters(pm, 0);
                    UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);

                    if (PersonaAdapter.getInstance(context).isSecureFolderExist()) {
                        Log.d(TAG, "clearCrossProfileIntentFilters and setFilter. Secure Folder id : " + sfPersonaId);
                        PmWrapper.clearCrossProfileIntentFilters(pm, sfPersonaId);
                        CrossIntentforKNOX.setFilters(um, context, 0, sfPersonaId);

                        // Contact search and the parent-sounds setting are applied only when
                        // running inside the Secure Folder user.
                        if(sfPersonaId == UserHandleWrapper.semGetMyUserId()){
                            DPMUtil.handleContactSearch(context);
                            SettingsWrapper.putIntForUser(context.getContentResolver(), "sync_parent_sounds", 1, sfPersonaId, "secure");
                        }
                    }
                    // Saved only after the filter work; if an exception is thrown earlier, the old
                    // version remains and the next boot repeats the work.
                    PrefsUtils.savePreference(context, PREF_VERSION, KEY_VERSION, currentVersion);
                    Log.d(TAG, "savePreference() currentVersion : " + currentVersion);
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Reports a change when the installed Secure Folder version is non-null and differs from the
     * saved one, so a missing preference counts as changed. This method never writes the
     * preference.
     */
    private boolean checkSecureFolderVersion(Context context) {
        String currentVersion = CommonUtils.getSecureFolderVersion(context);
        String prefVersion = PrefsUtils.loadPreference(context, "PREF_SECURE_FOLDER", "SECURE_FOLDER_VERSION", null);
        Log.d(TAG, "checkSecureFolderVersion currentVersion : " + currentVersion + " prefVersion : " + prefVersion);

        return currentVersion != null && !currentVersion.equals(prefVersion);
    }

    /**
     * The hide flag is read for user 0, and the icon is enabled only when running as user 0, not
     * hidden, and either version flag is true.
     */
    private void handleSFIconAfterFota(boolean isNewSecureFolderVersion, boolean isNewVersion) {
        boolean isSecureFolderHidden = SettingsWrapper.getIntForUser(context.getContentResolver(),
                "hide_secure_folder_flag", 0, 0,
                "secure") == 1;
        if (isNewSecureFolderVersion || isNewVersion) {
            if (UserHandleWrapper.semGetMyUserId() == 0 && !isSecureFolderHidden) {
                Log.d(TAG, "enabling SF icon in launcher after FOTA");
                Util.updateEnabledState(context, secureFolderId);
            }
        }
    }

}
