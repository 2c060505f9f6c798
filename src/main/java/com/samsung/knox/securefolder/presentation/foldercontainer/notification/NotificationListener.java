/*
 * Relays notification changes from the system to at most one static NotificationsChangedListener,
 * delivering each on the main thread through sUiHandler. The system-created service stores itself
 * statically in its constructor and sets sIsConnected on connect and clears it on disconnect;
 * getInstanceIfConnected exposes the service only while it is connected. A full refresh runs both
 * when the listener is set and when the service connects, so whichever happens second delivers the
 * initial list. Posted and removed notifications are turned into a package/user key and key data
 * on the calling thread, then posted, and each posted runnable checks the listener again.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.notification;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The folder's notification listener: while the system has it connected, it tells the one
 * registered listener (the badge manager) on the main thread of each notification posted or
 * removed, and of the full list on a refresh.
 */
public class NotificationListener extends NotificationListenerService {

    /**
     * Implemented by the receiver of badge changes; each of its methods is called on the main
     * thread.
     */
    public interface NotificationsChangedListener {
        void onNotificationPosted(PackageUserKeyWrapper packageUserKey, NotificationKeyData notificationKey,
                boolean shouldBeFilteredOut);

        void onNotificationRemoved(PackageUserKeyWrapper packageUserKey, NotificationKeyData notificationKey);

        void onNotificationFullRefresh(List<StatusBarNotification> activeNotifications);
    }

    /**
     * The last instance built; it is static so that the static methods can reach the service.
     */
    private static NotificationListener sNotificationListenerInstance;
    private static NotificationsChangedListener sNotificationsChangedListener;
    private static boolean sIsConnected;
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    public NotificationListener() {
        sNotificationListenerInstance = this;
    }

    public static NotificationListener getInstanceIfConnected() {
        return sIsConnected ? sNotificationListenerInstance : null;
    }

    public static void setNotificationsChangedListener(NotificationsChangedListener listener) {
        sNotificationsChangedListener = listener;
        // Setting the listener triggers an immediate full refresh, so the listener starts with all
        // active notifications when the service is already connected.
        refreshNotificationsFull();
    }

    public static void removeNotificationsChangedListener() {
        sNotificationsChangedListener = null;
    }

    /** Hands the listener all active notifications, when the service is connected. */
    public static void refreshNotificationsFull() {
        NotificationListener instance = getInstanceIfConnected();
        if (instance == null || sNotificationsChangedListener == null) {
            return;
        }
        StatusBarNotification[] active = instance.getActiveNotifications();
        // A null array becomes an empty list, so the listener always receives a list.
        final List<StatusBarNotification> list = active == null
                ? Collections.emptyList() : Arrays.asList(active);
        sUiHandler.post(() -> {
            // Checked again on the main thread because the listener may be removed between posting
            // and running.
            if (sNotificationsChangedListener != null) {
                sNotificationsChangedListener.onNotificationFullRefresh(list);
            }
        });
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        sIsConnected = true;
        // Covers the case where the listener was set before the connection, when that earlier
        // refresh returned early.
        refreshNotificationsFull();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        sIsConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        final PackageUserKeyWrapper key = PackageUserKeyWrapper.fromNotification(sbn);
        final NotificationKeyData data = NotificationKeyData.fromNotification(sbn);
        // The filter flag is computed here while sbn is at hand; the listener decides what to do
        // with it.
        final boolean filteredOut = shouldBeFilteredOut(sbn);
        sUiHandler.post(() -> {
            if (sNotificationsChangedListener != null) {
                sNotificationsChangedListener.onNotificationPosted(key, data, filteredOut);
            }
        });
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        final PackageUserKeyWrapper key = PackageUserKeyWrapper.fromNotification(sbn);
        // Only the key takes part in NotificationKeyData equality, so this removal matches the
        // stored entry whatever its count.
        final NotificationKeyData data = NotificationKeyData.fromNotification(sbn);
        sUiHandler.post(() -> {
            if (sNotificationsChangedListener != null) {
                sNotificationsChangedListener.onNotificationRemoved(key, data);
            }
        });
    }

    /** Group summaries and ongoing notifications don't count toward a badge. */
    public boolean shouldBeFilteredOut(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // Either test alone is enough: a group summary, or any notification marked ongoing,
        // returns true.
        return (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 || sbn.isOngoing();
    }
}
