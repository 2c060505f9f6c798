/*
 * Reminds users who have no Secure Folder to create one. On first boot without a container, it
 * schedules an exact wakeup alarm two days ahead. When that alarm's NOTIFICATION_REQUEST broadcast
 * arrives, it posts a notification, cancels the alarm and clears first_boot in the sf_boot
 * preferences. A SETUP_COMPLETE or cancel-request broadcast cancels the alarm and disables this
 * receiver component so it stops reacting. setAlarm and disableAlarm build matching PendingIntents
 * (same action, request code 0), so cancel finds the alarm that was set.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class InstallationReminder extends BroadcastReceiver {

    public static final String TAG = "InstallationReminder";

    public static final int NOTIFICATION_ID = 8617;
    public static final String NOTIFICATION_REQUEST = "com.samsung.knox.securefolder.NOTIFICATION_REQUEST";
    public static final String NOTIFICATION_CANCEL_REQUEST = "com.samsung.knox.securefolder.NOTIFICATION_CANCEL_REQUEST";
    private final String mSecureFolderPackageName = "com.samsung.knox.securefolder";

    public InstallationReminder() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        String action = intent.getAction();

        boolean existContainer = false;
        try {
            // A lookup failure leaves existContainer false, so boot handling then behaves as if no
            // container exists.
            existContainer = PersonaAdapter.getInstance(context).isSecureFolderExist();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
 e) {
            Log.d(TAG, "onReceive" + e.getMessage());
        }

        if (action != null) {
            if (action.equals(Intent.ACTION_BOOT_COMPLETED) && !existContainer) {
                Log.d(TAG, "ACTION_BOOT_COMPLETED");
                SharedPreferences pref = context.getSharedPreferences("sf_boot",
                        Context.MODE_PRIVATE);
                // first_boot defaults to true and turns false only after the notification is
                // shown, so every boot before then re-arms a fresh two-day alarm, replacing any
                // pending one.
                boolean firstBoot = pref.getBoolean("first_boot", true);
                if (firstBoot) {
                    setAlarm(context);
                }

            } else if (action.equals(NOTIFICATION_REQUEST)) {
                Log.d(TAG, "NOTIFICATION_REQUEST");
                showNotification(context);
                disableAlarm(context);
                SharedPreferences.Editor editor = context.getSharedPreferences("sf_boot",
                        Context.MODE_PRIVATE).edit();
                editor.putBoolean("first_boot", false);
                editor.apply();

            } else if (action.equals("com.samsung.knox.securefolder.SETUP_COMPLETE")) {
                Log.d(TAG, "com.samsung.knox.securefolder.SETUP_COMPLETE");
                disableAlarm(context);
                // Disabling this receiver in the manifest sense stops it from receiving boot and
                // alarm broadcasts from now on.
                CommonUtils.disableComponent(context, mSecureFolderPackageName,
                        InstallationReminder.class.getName());
                
            } else if (action.equals(NOTIFICATION_CANCEL_REQUEST)) {
                Log.d(TAG, "cancel hun request received");
                NotificationManager notiManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notiManager.cancel(NOTIFICATION_ID);
                disableAlarm(context);
                CommonUtils.disableComponent(context, mSecureFolderPackageName,
                        InstallationReminder.class.getName());
            }
        }
    }

    private void showNotification(Context context) {
        Log.d(TAG, "show notification");

        // cancel the hun when clicked
        Intent cancelIntent = new Intent().setAction(NOTIFICATION_CANCEL_REQUEST);
        // Request codes 26 and 27 keep the cancel and create PendingIntents distinct from each
        // other and from the alarm's code 0.
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(context, 26, cancelIntent,
                0);

        // To create secure folder
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.sec.knox.securefolder.CREATE_SECURE_FOLDER");
        intent.setPackage(mSecureFolderPackageName);
        intent.putExtra("notification_id", NOTIFICATION_ID);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // intent's notification_id.
        PendingIntent pendingCreate = PendingIntent.getActivity(context, 27, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Tapping the body or the second action both launch creation. The first action broadcasts
        // NOTIFICATION_CANCEL_REQUEST, which removes the notification and disables this receiver;
        // setAutoCancel dismisses it after a body tap.
        Notification.Builder notificationBuilder = new Notification.Builder(context, "com.samsung.knox.securefolder.notification_information")
                .setSmallIcon(R.drawable.secure_folder_noti_icon)
                .setContentTitle(context.getResources().getString(R.string.hun_title))
                .setContentText(context.getResources().getString(R.string.hun_content))
                .setContentIntent(pendingCreate)
                .addAction(0, context.getResources().getString(R.string.headsup_noti_button1),
                        pendingCancelIntent)
                .addAction(1, context.getResources().getString(R.string.open_secure_folder),
                        pendingCreate)
                .setAutoCancel(true);

        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void setAlarm(Context context) {
        Log.d(TAG, "setAlarm");
        Intent intent = new Intent();
        intent.setAction(NOTIFICATION_REQUEST);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY * 2 sets the trigger two days past now on the elapsed-time clock, which
        // counts sleep, and the alarm wakes the device to deliver it.
        am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + AlarmManager.INTERVAL_DAY * 2, pi);
    }

    private void disableAlarm(Context context) {
        Log.d(TAG, "disableAlarm");
        Intent intent = new Intent();
        intent.setAction(NOTIFICATION_REQUEST);
        // Built like setAlarm's intent, with the same action and request code 0, so PendingIntent
        // equality lets cancel remove that alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
