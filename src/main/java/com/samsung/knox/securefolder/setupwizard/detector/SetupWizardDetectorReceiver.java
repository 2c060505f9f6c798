/*
 * Handles broadcasts that drive Secure Folder setup and cleanup, choosing a branch by the intent
 * action. A start action stores the creation params, but only while no creation is in progress. A
 * died action cancels any creation in progress, resets it and force-stops this app. Removal of a
 * user in a fixed ID range disables a receiver component and shows a toast, boot runs the FOTA
 * agent and clears saved flags, and an emergency-mode change aborts a running creation. Creation
 * state is shared through the ContainerCreationHelper singleton and the static
 * ContainerCreationInfo store, and bDexFinished links the Dex-exit branch to the user-removed
 * branch.
 */
package com.samsung.knox.securefolder.setupwizard.detector;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.reflection.ContextReflection;
import android.content.reflection.IntentReflection;
import android.os.RemoteException;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.setupwizard.SetupWizardFotaAgent;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;

public class SetupWizardDetectorReceiver extends BroadcastReceiver {

    private static final String TAG = "DetectorReceiver";
    private final String mSecureFolderPackageName = "com.samsung.knox.securefolder";
    /**
     * Set by the Dex-exit broadcast and read by the user-removed branch, which skips one toast and
     * clears the flag again.
     */
    private boolean bDexFinished = false;
    /**
     * Preference file and key pairs: the network popup flag is reset on user removal (China models
     * only), and the setup-finished dialog flag is reset on boot.
     */
    private final String SF_NETWORK_CONNECTION_PREF = "sf_network";
    private final String SF_NETWORK_POPUP_DISPLAYED = "popup_displayed";
    private final String SF_SETUP_FINISHED_PREF = "sf_setup_finished";
    private final String SF_SETUP_FINISHED_DIALOG_DISPLAYED = "dialog_displayed";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            String action = intent.getAction();
            KnoxLog.i(TAG + " : onReceive : " + action);

            try {

                // Params are saved only while no creation is initialized, so a repeated start
                // broadcast during creation cannot replace the params in use.
                if (action.equals("com.sec.knox.start.SETUP_WIZARD")) {

                    if (!ContainerCreationHelper.getInstance()
                            .isContainerCreationInitialized()) {
                        KnoxLog.i(TAG + " : Container is not initialized");
                        saveContainerCreationParam(intent, context);
                    }
                    return;

                } else if (action.equals("com.sec.knox.died.SETUP_WIZARD")) {
                    // if SetupWizard is finished during creating container, it'll cancel the
                    // creation of container
                    if (ContainerCreationHelper.getInstance().isContainerCreationInitialized()) {
                        // Cancels with the params that saveContainerCreationParam stored in
                        // ContainerCreationInfo.
                        KnoxContainerManager.cancelCreateContainer(ContainerCreationInfo
                                .getContainerCreationParams());
                        KnoxLog.d("died cancel Creation");
                    }

                    // The reset runs whether or not a creation was active. The force-stop that
                    // follows ends this app's own package, so it must stay the last step.
                    ContainerCreationHelper.getInstance().resetCreationInfo();
                    ActivityManager am
                            = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    am.forceStopPackage(context.getPackageName());
                    return;

                } else if (action.equals(IntentReflection.getStringFieldValue("SEM_ACTION_USER_REMOVED"))) {
                    // When the extra is missing the default is 0, which falls outside the checked
                    // range, so the branch does nothing.
                    int removedUserId = intent.getIntExtra(
                            IntentReflection.getStringFieldValue("EXTRA_USER_HANDLE"), 0);
                    // The range is inclusive: IDs 150 and 160 both pass, and 161 does not.
                    if (removedUserId >= 150 && removedUserId <= 160) {
                        CommonUtils.disableComponent(context, mSecureFolderPackageName,
                                "com.samsung.knox.securefolder.switcher.CommonReceiver"
                        );
                        // After a Dex exit exactly one toast is skipped, because the else branch
                        // clears the flag.
                        if (!bDexFinished) {
                            Toast.makeText(new ContextThemeWrapper(context,
                                            android.R.style.Theme_DeviceDefault),
                                    context
                                            .getString(
                                                    R.string.knox_uninstalled_message,
                                                    context.getString(R.string.securefolder_title)
                                            ),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            KnoxLog.d("Dex finished. it will not show toast.");
                            bDexFinished = false;
                        }

                        // Resets the network popup flag to false so that the popup counts as not
                        // yet shown.
                        if (CommonUtils.isChinaModel()) {
                            PrefsUtils.savePreference(context, SF_NETWORK_CONNECTION_PREF,
                                    SF_NETWORK_POPUP_DISPLAYED, false);
                            Log.d(TAG, "savePreference: SF_NETWORK_POPUP_DISPLAYED with false");
                        }
                    }
                    return;

                } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                    new SetupWizardFotaAgent(context).start();

                    boolean isSetupFinishedDialogShown = PrefsUtils.loadPreference(context
                            , SF_SETUP_FINISHED_PREF, SF_SETUP_FINISHED_DIALOG_DISPLAYED, false);
                    Log.d(TAG, "ACTION_BOOT_COMPLETED : isSetupFinishedDialogShown : "
                            + isSetupFinishedDialogShown);
                    // The flag is written only when it is set, so after every boot it reads false.
                    if (isSetupFinishedDialogShown) {
                        PrefsUtils.savePreference(context, SF_SETUP_FINISHED_PREF
                                , SF_SETUP_FINISHED_DIALOG_DISPLAYED, false);
                        Log.d(TAG, "savePreference: SF_SETUP_FINISHED_DIALOG_DISPLAYED with false");
                    }

                    try {
                        int sfUserId = ContextReflection.getUserId(context);
                        boolean isKnoxId = SemPersonaManager.isKnoxId(sfUserId);
                        Log.d(TAG, "userId = " + sfUserId);
                        Log.d(TAG, "isKnoxId = " + isKnoxId);
                        // Disables the tile only for a user that is neither the system user nor a
                        // Knox ID. DONT_KILL_APP keeps the app running, and a failure is only
                        // logged.
                        if (sfUserId != UserHandleReflection.getFieldValue("USER_SYSTEM")
                                && !isKnoxId) {
                            IPackageManagerReflection.setComponentEnabledSetting(
                                    ServiceManagerReflection.getService("package"),
                                    new ComponentName(context.getPackageName(),
                                            "com.samsung.knox.securefolder."
                                                    + "switcher.SecureFolderTile")
                                    , PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                                    , PackageManager.DONT_KILL_APP, sfUserId);
                        }
                    } catch (NoSuchMethodException | IllegalAccessException
                            | InvocationTargetException | RemoteException e) {
                        Log.e(TAG, "Faile to disable sfTile component " + e);
                    }

                    return;

                } else if (action.equals("com.sec.knox.kill.SETUP_WIZARD")) {
                    KnoxLog.i("Admin is deactived, KnoxSetupWizard will be finished.");
                    ActivityManager am
                            = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    am.forceStopPackage(context.getPackageName());
                    return;

                } else if (action.equals("com.samsung.intent.action.EMERGENCY_STATE_CHANGED")) {

                    // A missing reason defaults to 0, which falls to the unhandled branch.
                    int reason = intent.getIntExtra("reason", 0);
                    KnoxLog.d("EMERGENCY_STATE_CHANGED: reason="+reason);

                    // Reasons 2, 3 and 4 are treated as emergency mode on. A creation is marked
                    // failed only if one has been initialized.
                    if (reason == 2 || reason == 3 || reason == 4) {

                        KnoxLog.d("EmergencyMode is enabled.");

                        if (ContainerCreationHelper
                                .getInstance().isContainerCreationInitialized()) {
                            KnoxLog.d("Device in the Emergency Mode! Abort container creation!");
                            ContainerCreationHelper
                                    .getInstance().setContainerCreationResult(false);
                        }
                    } else if (reason == 5) {

                        KnoxLog.d("EmergencyMode is disabled.");
                    } else {
                        KnoxLog.d("Unhandled emergency state. Default value is false!!!");
                    }

                } else if (action.equals("android.app.action.EXIT_KNOX_DESKTOP_MODE")) {

                    KnoxLog.d("Dex exit.");
                    // Stays set until the next user-removed broadcast in the range consumes it.
                    bDexFinished = true;
                }

            } catch (NoSuchFieldException | ClassNotFoundException
                    | IllegalAccessException | IllegalArgumentException e) {
                // Reflection lookups such as IntentReflection fields and UserHandle values fail
                // into this catch, which logs the error and leaves the rest of the branch undone.
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Stores the same params object in both places, so cancellation and creation read identical
     * params. The value is null if the intent lacks "creation_params".
     */
    private void saveContainerCreationParam(Intent intent, Context context) {
        KnoxLog.i(TAG + " : saveContainerCreationParam");
        ContainerCreationParams containerCreationParams =
                intent.getParcelableExtra("creation_params");

        // set container creation params to both ContainerCreationInfo & ContainerCreationHelper
        ContainerCreationInfo.setContainerCreationParams(containerCreationParams);
        ContainerCreationHelper.getInstance().setContainerCreationParam(containerCreationParams);
    }
}
