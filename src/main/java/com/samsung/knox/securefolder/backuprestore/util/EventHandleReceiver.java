/*
 * Reposts the notifications this app is showing when the device locale changes. On
 * ACTION_LOCALE_CHANGED it fetches the app's active notifications and, for each one, cancels it
 * and posts the same Notification object again under the same id. Any other action, or an empty
 * notification list, only writes an error log entry.
 */
package com.samsung.knox.securefolder.backuprestore.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;

public class EventHandleReceiver extends BroadcastReceiver {
    private static final String TAG = EventHandleReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        StatusBarNotification[] statusBarNotifications;
        // The manager comes from the application context rather than the receiver's context, so it
        // stays usable beyond this single onReceive call.
        final NotificationManager backupsNotificationManager = (NotificationManager) SFApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            statusBarNotifications = backupsNotificationManager.getActiveNotifications();
            if (statusBarNotifications.length > 0) {
                for (StatusBarNotification sbn : statusBarNotifications) {
                    Notification notification = sbn.getNotification();
                    int id = sbn.getId();

                    Log.e("TAG", "Notification Id : " + id);
                    // Cancelling first and then notifying with the same id removes the entry and
                    // posts it again as a new one, not as an in-place update. The Notification
                    // object is reused as is, so its content is not rebuilt here.
                    backupsNotificationManager.cancel(id);
                    backupsNotificationManager.notify(id, notification);
                }
            } else {
                Log.e(TAG, "No Active Notification");
            }
        } else {
            Log.e(TAG, "Notification not found");
        }
    }
}
