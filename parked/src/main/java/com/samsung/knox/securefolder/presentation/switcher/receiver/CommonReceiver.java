/*
 * Reacts to two kinds of system broadcast. On an emergency-state change it reads the integer
 * "reason" extra; for reason 2 or 3 it cancels the notifications this app has posted, reason 5 is
 * only logged, and any other reason is ignored. On entering or leaving desktop mode it rewrites
 * the secure folder image name setting for user 0 with its current value. Errors from platform
 * lookups and settings access are logged instead of propagating out of onReceive.
 */
package com.samsung.knox.securefolder.presentation.switcher.receiver;

import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;

public class CommonReceiver extends BroadcastReceiver {

    static final String TAG = "SecureFolderCommonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            String action = intent.getAction();
            Log.d(TAG, "onReceive " + action);

            // A broadcast with no action matches neither branch, so it is dropped after logging.
            if (action == null) return;

            if ("com.samsung.intent.action.EMERGENCY_STATE_CHANGED".equals(intent.getAction())) {
                // A missing extra reads as 0, which matches none of the comparisons below, so
                // nothing happens.
                int emergencyStateChangeReason = intent.getIntExtra("reason", 0);
                Log.d(TAG,
                        " Emergency State Change Received " + emergencyStateChangeReason);
                if (emergencyStateChangeReason
                        == 5) {
                    Log.d(TAG,
                            " Emergency State Change Disable"
                                    + emergencyStateChangeReason);
                } else if (emergencyStateChangeReason
                        == 2 || emergencyStateChangeReason
                        == 3) {
                    Log.d(TAG,
                            " Emergency State Change Enable"
                                    + emergencyStateChangeReason);
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
            } else if ( UiModeManager.SEM_ACTION_ENTER_DESKTOP_MODE.equals(action) || UiModeManager.SEM_ACTION_EXIT_DESKTOP_MODE.equals(action)){
                // Re-write the stored image name so observers are notified of the change
                String oldSfImagePath =
                        SettingsWrapper.getStringForUser(context.getContentResolver(),
                                "secure_folder_image_name", 0, "secure");

                // The null write must come before the rewrite, and the setting ends holding its
                // old value. When no name is stored, both writes are skipped.
                if (oldSfImagePath != null){
                    SettingsWrapper.putStringForUser(context.getContentResolver(), "secure_folder_image_name", null,0, "secure");
                    SettingsWrapper.putStringForUser(context.getContentResolver(), "secure_folder_image_name", oldSfImagePath,0, "secure");
                }
            }


        } catch (NoSuchFieldError | SecurityException | IllegalArgumentException e) {
            // The runtime raises NoSuchFieldError if the running framework lacks the referenced
            // UiModeManager desktop-mode constants. Catching it here, together with the
            // settings-access exceptions, keeps the receiver from crashing.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
