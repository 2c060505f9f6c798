package com.samsung.knox.securefolder.presentation.foldercontainer.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications that make up one app's badge.
 */
public class BadgeInfo {

    private final PackageUserKeyWrapper mPackageUserKey;
    private final List<NotificationKeyData> mNotificationKeys = new ArrayList<>();
    private int mTotalCount;

    public BadgeInfo(PackageUserKeyWrapper packageUserKey) {
        mPackageUserKey = packageUserKey;
    }

    /** Adds the notification, or replaces it (with its new count) when its key is already there. */
    public boolean addOrUpdateNotificationKey(NotificationKeyData notificationKey) {
        int index = mNotificationKeys.indexOf(notificationKey);
        NotificationKeyData previous = index == -1 ? null : mNotificationKeys.get(index);
        if (previous != null) {
            if (previous.count == notificationKey.count) {
                return false;
            }
            mTotalCount -= previous.count;
            mNotificationKeys.set(index, notificationKey);
        } else {
            mNotificationKeys.add(notificationKey);
        }
        mTotalCount += notificationKey.count;
        return true;
    }

    public boolean removeNotificationKey(NotificationKeyData notificationKey) {
        int index = mNotificationKeys.indexOf(notificationKey);
        if (index == -1) {
            return false;
        }
        mTotalCount -= mNotificationKeys.remove(index).count;
        return true;
    }

    public List<NotificationKeyData> getNotificationKeys() {
        return mNotificationKeys;
    }

    public int getNotificationCount() {
        return mTotalCount;
    }

    /** Whether the badge shown for the old info must be redrawn to show this one. */
    public boolean shouldBeInvalidated(BadgeInfo newBadge) {
        return mPackageUserKey.equals(newBadge.mPackageUserKey)
                && getNotificationCount() != newBadge.getNotificationCount();
    }
}
