/*
 * Re-applies secure folder setup on a background thread whenever stored versions differ from
 * current ones. The constructor captures the device version, the device version saved in
 * preferences and the persona ids. run() then compares those values and also checks a separately
 * stored app version. If either version changed and the process runs as the secure folder user,
 * receivers are re-enabled and the style may be reapplied. When the device version changed, it
 * resets cross-profile intent filters, rewrites the stored image-name setting and saves the new
 * version.
 */
package com.samsung.knox.securefolder.setupwizard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.reflection.PackageManagerReflection;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.reflection.SettingsReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;

public class SetupWizardFotaAgent extends Thread {
    private static final String TAG = "SetupWizardFotaAgent";
    private Context context = null;

    /**
     * Default used when no device version has been saved yet; it is treated as a change.
     */
    private static final String VERSION_DEFAULT = "none";
    private static final String PREF_VERSION = "version";
    private static final String KEY_VERSION = "version";
    private String currentVersion = null;
    private String previousVersion = null;
    private int[] personaIds = null;

    String KnoxStyle = null;

    public static final int MIN_B2C_PERSONA_ID = 150;

    public SetupWizardFotaAgent(Context context) {
        // personaIds is assigned last, so any exception caught here leaves it null and makes run()
        // return at once.
        try {
            this.context = context;
            currentVersion = Utils.deviceVersion();
            previousVersion = PrefsUtils.loadPreference(context, PREF_VERSION, KEY_VERSION,
                    VERSION_DEFAULT);
            personaIds = PersonaAdapter.getInstance(context).getPersonaIds();
        } catch(NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            Log.e(TAG,"Exception : "+e.getMessage());
        }
    }

    @Override
    public void run() {
        // Stops when no personas exist or the constructor failed.
        if(personaIds == null || personaIds.length == 0 ){
            Log.d(TAG,"personaIds is null or personaIds.length is 0");
            return ;
        }

        try {
            boolean apkVersionChanged = checkSecureFolderVersion(context);
            // Treats a missing or different saved version as a change; for example, a saved "none"
            // with any current version gives true.
            boolean fotaVersionChanged = VERSION_DEFAULT.equals(previousVersion) ||
                    !currentVersion.equals(previousVersion);

            int secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
            // Reads the style setting for the secure folder user from the system table.
            KnoxStyle = SettingsReflection.getStringForUser(context.getContentResolver(),
                    "KNOX_SETTINGS_KNOX_STYLE", secureFolderId, "system");

            if (apkVersionChanged || fotaVersionChanged) {
                int userId = UserHandleWrapper.semGetMyUserId();
                // Receiver and style work happens only when this process runs as the secure folder
                // user.
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    Log.d(TAG, "enable receivers for secureFolder at SetupWizardFotaAgent.");
                    if (SemPersonaManager.isKnoxVersionSupported(321) && "LAUNCHER".equals(KnoxStyle)) {
                        com.samsung.knox.securefolder.containeragent.ui.settings.Utils.changeStyle(context, secureFolderId);
                    }
                    CommonUtils.enableReceiversForSecureFolder(context, userId);
                }
            }

            if (currentVersion.equals(previousVersion)) {
                Log.d(TAG, "currentVersion : " + currentVersion + ", previousVersion : " + previousVersion + " are same");
            } else {
                Log.d(TAG, "currentVersion : " + currentVersion + ", previousVersion : " + previousVersion
                        +", defaultValue : " + VERSION_DEFAULT);
                if (fotaVersionChanged) {
                    PackageManager pm = context.getPackageManager();
                    // Filters for user 0 are cleared whether or not a secure folder exists.
                    PackageManagerReflection.clearCrossProfileIntentFilters(pm, 0);
                    UserManager um = (UserManager)context.getSystemService(Context.USER_SERVICE);
                    if (PersonaAdapter.getInstance(context).isSecureFolderExist()) {
                        Log.d(TAG, "clearCrossProfileIntentFilters and setFilter. Secure Folder id : " + secureFolderId);
                        // The secure folder's filters are cleared before setFilters, so the
                        // filters between user 0 and the secure folder are rebuilt from empty.
                        PackageManagerReflection.clearCrossProfileIntentFilters(pm, secureFolderId);
                        CrossIntentforKNOX.setFilters(um, context, 0, secureFolderId);
                        // Contact search is disabled only when this process is the secure folder
                        // user itself.
                        if(secureFolderId == UserHandleWrapper.semGetMyUserId()){
                            disableContactSearch();
                        }

                        String secureFolderImageName = SettingsReflection.getStringForUser(context.getContentResolver(),
                                "secure_folder_image_name", 0, "secure");
                        Log.d(TAG, "secureFolderImageName : "+secureFolderImageName);
                        // Writes null and then the same value back, so the setting ends unchanged
                        // after being rewritten.
                        if(secureFolderImageName != null) {
                            SettingsReflection.putStringForUser(context.getContentResolver(),
                                    "secure_folder_image_name", null, 0, "secure");
                            SettingsReflection.putStringForUser(context.getContentResolver(),
                                    "secure_folder_image_name",  secureFolderImageName, 0, "secure");
                        }
                    }

                    // The version is saved only on this path, so a later run with the same device
                    // version takes the "are same" branch.
                    PrefsUtils.savePreference(context, PREF_VERSION, KEY_VERSION,currentVersion);
                    Log.d(TAG, "savePreference() currentVersion : " + currentVersion);
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Returns true only when the current app version is known and differs from the stored one; a
     * stored null counts as different.
     */
    private boolean checkSecureFolderVersion(Context context) {
        String currentVersion = com.samsung.knox.securefolder.foldercontainer.util.Utils.getSecureFolderVersion(context);
        String prefVersion = PrefsUtils.loadPreference(context,
                "PREF_SECURE_FOLDER", "SECURE_FOLDER_VERSION", null);

        Log.d(TAG, "checkSecureFolderVersion currentVersion : " + currentVersion + " prefVersion : " + prefVersion);

        return currentVersion != null && !currentVersion.equals(prefVersion);
    }

    private void disableContactSearch(){
        Log.d(TAG,"disableContactSearch called.");
        // The policy is set through this app's own device admin component.
        ComponentName adminReceiver = new ComponentName(context, KnoxDeviceAdminReceiver.class);
        DevicePolicyManager mDPM = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDPM.setCrossProfileContactsSearchDisabled(adminReceiver,true);
    }
}
