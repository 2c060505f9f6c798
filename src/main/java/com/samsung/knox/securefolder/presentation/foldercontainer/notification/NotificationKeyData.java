package com.samsung.knox.securefolder.presentation.foldercontainer.notification;

import android.service.notification.StatusBarNotification;

/**
 * One notification of an app, by its key, with the count it adds to the badge (the notification's
 * number, at least 1).
 */
public class NotificationKeyData {

    public final String notificationKey;
    public final int count;

    private NotificationKeyData(String notificationKey, int count) {
        this.notificationKey = notificationKey;
        this.count = Math.max(1, count);
    }

    public static NotificationKeyData fromNotification(StatusBarNotification notification) {
        return new NotificationKeyData(notification.getKey(), notification.getNotification().number);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NotificationKeyData && ((NotificationKeyData) o).notificationKey.equals(notificationKey);
    }

    @Override
    public int hashCode() {
        return notificationKey.hashCode();
    }
}
