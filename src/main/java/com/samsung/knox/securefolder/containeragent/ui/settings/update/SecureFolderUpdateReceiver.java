/*
 * Reacts to four broadcasts to keep a periodic update check going for the folder user. A custom
 * start action and device boot both lead to AboutSecureFolderFragment.triggerSFUpdateCheck, but on
 * boot shouldStartSFUpdateCheck first compares the stored alarm time with a 2880-minute interval
 * and may only re-arm the alarm. A replaced-package broadcast records the finished update in
 * shared preferences, posts a notification and clears the badge, while removal of the folder user
 * cancels the alarm and clears the badge. State is shared with SFUpdateUtils through its shared
 * preferences.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.reflection.IntentReflection;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.settings.AboutSecureFolderFragment;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class SecureFolderUpdateReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getSimpleName();

    /**
     * Turns the gap since the stored alarm time into whole minutes and tests it against the
     * interval. For example, a gap of 1000 minutes re-arms the alarm for 1880 minutes and returns
     * false; a gap of 2875 leaves only 5 minutes, inside the 10-minute margin, so the check runs
     * now; a gap of 3000 also returns true.
     */
    private boolean shouldStartSFUpdateCheck(long currTimeStamp, Context context) {
        long prevTimeStmp = SFUpdateUtils.getSharedPref(context)
                .getLong("ALARM_TIMESTAMP_MILLIS", 0);
        // No stored time means no alarm was recorded yet, so a check is due at once.
        if (prevTimeStmp == 0) {
            Log.d(TAG, "onReceive: shouldStartSFUpdateCheck prevTimeStmp 0 returning!!!");
            return true;
        }
        // The absolute value keeps the gap positive even if the wall clock moved backwards;
        // integer division drops partial minutes, so 59,999 ms counts as 0.
        long diff = Math.abs(currTimeStamp - prevTimeStmp) / (60 * 1000);
        Log.d(TAG, "onReceive: shouldStartSFUpdateCheck diff = " + diff);
        // Update check interval is 2880 minutes; re-arm the alarm for the remaining time
        if (diff < 2880L && 2880L - diff > 10) {
            Log.d(TAG, "shouldStartSFUpdateCheck: Resetting ALARM for reboot case");
            Intent intentSFUC = new Intent("com.samsung.knox.securefolder.containeragent.START_SF_UPDATE");
            intentSFUC.setPackage("com.samsung.knox.securefolder");
            intentSFUC.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intentSFUC, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Elapsed realtime restarts at boot, so the remaining delay is added to the current
            // elapsed time. Setting an alarm for an equal PendingIntent replaces any earlier one.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() +
                    (2880L - diff) * 60 * 1000, alarmIntent);
            return false;
        }
        return true;
    }

    private void showSFUpdatedNoti(Context context) {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notiBuilder = new Notification.Builder(context);
        notiBuilder.setSmallIcon(R.drawable.sf_indicator_ic);
        notiBuilder.setLargeIcon(Icon.createWithResource(context, R.drawable.sf_app_icon));
        notiBuilder.setAutoCancel(true);
        notiBuilder.setContentTitle(context.getResources().getString(
                R.string.sf_app_name));
        Resources resources = context.getResources();
        notiBuilder.setContentText(resources.getString(R.string.secure_folder_update_installed_msg));
        notiBuilder.setShowWhen(true);
        notiBuilder.setPriority(Notification.PRIORITY_MIN);
        // A fixed id makes a later update replace this notification instead of adding another.
        mNotificationManager.notify(1022,
                notiBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent) {
            Log.i(TAG, "onReceive: SecureFolderUpdateReceiver Intent is null returning");
            return;
        }

        String action = intent.getAction();
        Log.d(TAG, "onReceive: SecureFolderUpdateReceiver action is " + action);

        try {
            // Runs the check only when the folder exists and this code runs as the folder's own
            // user, so other users do not trigger it.
            if (action.equals("com.samsung.knox.securefolder.containeragent.START_SF_UPDATE")) {
                if (SemPersonaManagerReflection.isSecureFolderExist(context) &&
                        SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId())) {
                    AboutSecureFolderFragment.triggerSFUpdateCheck(context);
                }
            } else if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
                // Stores update state 3 and clears the update-available flag before posting the
                // notification and removing the badge.
                if (SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId())) {
                    SFUpdateUtils.getSharedPref(context).edit()
                            .putInt("UPDATE_CURRENT_STATE", 3)
                            .apply();
                    SFUpdateUtils.getSharedPref(context).edit()
                            .putBoolean("SF_UPDATE_AVAILABLE", false)
                            .apply();
                    showSFUpdatedNoti(context);
                    SFUpdateUtils.clearSFUpdateBadge(context);
                }
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                if (SemPersonaManagerReflection.isSecureFolderExist(context) &&
                        SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId())) {
                    // Alarms do not survive a reboot, so on boot the check either runs now or the
                    // alarm is re-armed for the remaining time.
                    if (shouldStartSFUpdateCheck(System.currentTimeMillis(), context)) {
                        AboutSecureFolderFragment.triggerSFUpdateCheck(context);
                    }
                }
            } else if (action.equals(IntentReflection.getStringFieldValue("ACTION_USER_REMOVED"))) {
                // Falls back to -1 when the extra is missing, and that value goes to the folder-id
                // test as is.
                final int userId = intent.getIntExtra(IntentReflection.
                                getStringFieldValue("EXTRA_USER_HANDLE"),
                        -1);
                // Only removal of the folder user cancels the pending check alarm and clears the
                // badge.
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    SFUpdateUtils.removeUpdateCheckAlarm(context);
                    SFUpdateUtils.clearSFUpdateBadge(context);
                }
            }
        } catch (IllegalArgumentException | ClassNotFoundException | NoSuchFieldException
                | IllegalAccessException | NoSuchMethodException | SecurityException
                | InvocationTargetException e) {
            // Reflection and argument failures are only logged; the broadcast is then dropped with
            // no retry.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
