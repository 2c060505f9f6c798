/*
 * Runs boot-time Secure Folder upkeep. It first clears the saved creation-progress marker, then
 * starts the firmware-update agent on its own thread. For a user that is not a Knox persona, it
 * may re-enable the Secure Folder shortcut. In a secondary non-Knox user, it also disables the
 * tile component. The shortcut step acts only when the AISuggestion feature is active, the hide
 * flag for user 0 is not 1, and creation was never marked complete.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.receiver.detector;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.receiver.fota.SetupWizardFotaAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SetupWizardDetectorBootReceiver extends ReceiverRunnableContract {

    private static final String TAG = SetupWizardDetectorBootReceiver.class.getSimpleName();

    public SetupWizardDetectorBootReceiver(WeakReference<Context> context, Map<String, Object> params) {
        super(context, params);
    }

    @Override
    public void run() {
        Log.d(TAG, "run: " + Thread.currentThread().getId());
        // Runs before anything else, so a progress marker left by an interrupted creation does not
        // outlive the reboot.
        PrefsUtils.removePreference(mContext.get(), "setupwizard_prefs",
                "creation_progress_key");
        // The agent is a Thread, so run() continues at once and the version checks happen in
        // parallel with the steps below.
        new SetupWizardFotaAgent(mContext.get()).start();

        try {
            int userId = UserHandleWrapper.semGetMyUserId();
            boolean isKnoxId = SemPersonaManager.isKnoxId(userId);
            Log.d(TAG, "userId = " + userId);
            Log.d(TAG, "isKnoxId = " + isKnoxId);

            // Covers user 0 as well as secondary users; Knox persona users are skipped.
            if(!isKnoxId) {
                Log.i(TAG, "enable SF icon after boot if applicable");
                updateSecureFolderShortcutForAlive(mContext.get());
            }
            // User 0 and Knox personas keep the tile; only a secondary non-Knox user has it
            // disabled.
            if (userId != 0 && !isKnoxId) {
                IPackageManager pm = IPackageManager.Stub.asInterface(ServiceManagerWrapper.getService("package"));
                // Goes through the package manager binder with an explicit userId so the change
                // applies to this user, and DONT_KILL_APP keeps the running process alive.
                pm.setComponentEnabledSetting(
                        new ComponentName(mContext.get().getPackageName(),
                                "com.samsung.knox.securefolder.switcher.SecureFolderTile"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP, userId, mContext.get().getPackageName());
            }
        } catch (RemoteException e) {
            // Only the binder call can throw here; the shortcut update above has already run by
            // then.
            Log.e(TAG, "Faile to disable sfTile component " + e);
        }
    }
     /**
      * Re-enables the shortcut only for a Secure Folder that has never finished creation and is
      * not hidden; if any check fails, nothing changes.
      */
     private void updateSecureFolderShortcutForAlive(Context context){
        Log.i(TAG, "isFeatureActive:"+AISuggestion.isFeatureActive());
        if (AISuggestion.isFeatureActive()) {
            // The hide flag is always read for user 0, whatever user this runs in; a missing
            // setting defaults to 0 and counts as not hidden.
            boolean isSecureFolderHidden = SettingsWrapper
                    .getIntForUser(context.getContentResolver(),
                            "hide_secure_folder_flag", 0,
                            0, "secure") == 1 ? true : false;
            Log.i(TAG, "isSecureFolderHidden:"+isSecureFolderHidden);
            // Only a stored value of 1 means creation finished; a missing preference defaults to 0
            // and counts as first time.
            boolean isFirstTimeCreation = PrefsUtils.loadPreference(context,
                    "setupwizard_prefs", "creation_complete", 0) == 1 ? false : true;
            Log.i(TAG, "isFirstTimeCreation:"+isFirstTimeCreation);
            if (!isSecureFolderHidden  && isFirstTimeCreation) {
                Util.updateSecureFolderShortcut(context);
            }
        }
    }
}
