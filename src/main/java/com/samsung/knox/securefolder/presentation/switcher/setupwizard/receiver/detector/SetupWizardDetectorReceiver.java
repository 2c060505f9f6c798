/*
 * Receives the broadcasts that drive Secure Folder setup and reacts according to the action
 * string. A start action stores the creation parameters if creation is not yet initialized, while
 * a died action cancels creation, resets it and force-stops the app. A kill action also
 * force-stops the app, and emergency mode aborts creation. Removing a user with id 150 to 160
 * disables CommonReceiver and shows an uninstall toast. A prior Dex exit on the same instance
 * skips that toast once. Any IllegalArgumentException from these branches is logged and swallowed.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.receiver.detector;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.helper.ContainerCreationHelper;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;

public class SetupWizardDetectorReceiver extends BroadcastReceiver {
    private final static String TAG = "DetectorReceiver";
    /**
     * Set by a Dex exit broadcast and cleared by the next matching user removal, so it suppresses
     * at most one toast per Dex exit.
     */
    private boolean bDexFinished = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        final String action = intent.getAction();
        KnoxLog.i(TAG + " : onReceive : " + action);

        try {
            if (action.equals("com.sec.knox.start.SETUP_WIZARD")) {
                // Parameters are stored only before creation starts, so a repeated start broadcast
                // cannot replace the parameters already in use.
                if (!ContainerCreationHelper.getInstance().isContainerCreationInitialized())
                {
                    KnoxLog.i(TAG + " : Container is not initialized");
                    saveContainerCreationParam(intent);
                }
            } else if (action.equals("com.sec.knox.died.SETUP_WIZARD")) {
                // Cancellation uses the parameters kept in ContainerCreationInfo by
                // saveContainerCreationParam; the reset below runs whether or not anything was
                // cancelled.
                if (ContainerCreationHelper.getInstance().isContainerCreationInitialized()) {
                    KnoxContainerManager.cancelCreateContainer(ContainerCreationInfo.getContainerCreationParams());
                    KnoxLog.d("died cancel Creation");
                }
                ContainerCreationHelper.getInstance().resetCreationInfo();
                ActivityManager can = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (can != null) {
                    // Force-stopping this app's own package ends its process, so this is the last
                    // step of the branch.
                    can.forceStopPackage(context.getPackageName());
                }
            } else if (action.equals(Intent.ACTION_USER_REMOVED)) {
                // A missing extra yields 0, which is outside the range below, so nothing happens.
                int userId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, 0);
                // Both bounds are inclusive: 150 and 160 match, while 149 and 161 do not.
                if (userId >= 150 && userId <= 160) {
                    PackageManagerHelper.disableComponent(context,
                            "com.samsung.knox.securefolder",
                            "com.samsung.knox.securefolder.switcher.CommonReceiver");
                    // When Dex exit was seen, the toast is skipped and the flag is cleared, so the
                    // next removal shows the toast again.
                    if (!bDexFinished) {
                        Toast.makeText(context,
                                context.getString(R.string.knox_uninstalled_message,
                                        context.getString(R.string.securefolder_title)),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        KnoxLog.d("Dex finished. it will not show toast.");
                        bDexFinished = false;
                    }
                }
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {

            } else if (action.equals("com.sec.knox.kill.SETUP_WIZARD")) {
                /*
                * If admin is deactivated, make Setup Wizard finish.
                */
                KnoxLog.i("Admin is deactived, KnoxSetupWizard will be finished.");
                ActivityManager can = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (can != null) {
                    can.forceStopPackage(context.getPackageName());
                }
            } else if (action.equals("com.samsung.intent.action.EMERGENCY_STATE_CHANGED")) {
                int reason = intent.getIntExtra("reason", 0);
                KnoxLog.d("EMERGENCY_STATE_CHANGED: reason=" + reason);
                // Reasons 2, 3 and 4 count as emergency mode on; 5 is only logged as off, and 1 or
                // any other value is only logged.
                switch (reason) {
                    case 1:
                        KnoxLog.d("Unhandled emergency state. Default value is false!!!");
                        break;
                    case 2:
                    case 3:
                    case 4:
                        KnoxLog.d("EmergencyMode is enabled.");
                        if (ContainerCreationHelper.getInstance().isContainerCreationInitialized()) {
                            KnoxLog.d("Device in the Emergency Mode! Abort container creation!");
                            // Creation is aborted by reporting a failed result through the helper,
                            // not by calling cancelCreateContainer.
                            ContainerCreationHelper.getInstance().setContainerCreationResult(false);
                        }
                        break;
                    case 5:
                        KnoxLog.d("EmergencyMode is disabled.");
                        break;
                    default:
                        KnoxLog.d("Unhandled emergency state. Default value is false!!!");
                        break;
                }
            } else if (action.equals("android.app.action.EXIT_KNOX_DESKTOP_MODE")) {
                KnoxLog.d("Dex exit.");
                bDexFinished = true;
            }
        }
        catch (IllegalArgumentException e) {
            // Errors are only logged; the receiver returns normally and performs no later steps of
            // the branch that threw.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Reads the "creation_params" parcelable and hands the same reference to both
     * ContainerCreationInfo and the helper. A missing extra is stored as null in both.
     */
    private void saveContainerCreationParam(Intent intent)
    {
        KnoxLog.i(TAG + " : saveContainerCreationParam");
        ContainerCreationParams param = (ContainerCreationParams) intent.getParcelableExtra("creation_params");
        ContainerCreationInfo.setContainerCreationParams(param);
        ContainerCreationHelper.getInstance().setContainerCreationParam(param);
    }
}
