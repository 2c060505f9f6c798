package com.samsung.knox.securefolder.presentation.foldercontainer.notification;

import android.os.UserHandle;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

/**
 * A package in a user: the key under which the folder keeps an app's notification badge.
 */
public class PackageUserKeyWrapper {

    public final String mPackageName;
    public final UserHandle mUser;

    public PackageUserKeyWrapper(String packageName, UserHandle user) {
        mPackageName = packageName;
        mUser = user;
    }

    /** The key of an app of the earlier folder screen, in the user (profile) it belongs to. */
    public static PackageUserKeyWrapper fromKnoxAppInfo(com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo info) {
        return new PackageUserKeyWrapper(info.getPkgName(), UserHandle.of(info.getPersonaId()));
    }

    public static PackageUserKeyWrapper fromNotification(StatusBarNotification notification) {
        return new PackageUserKeyWrapper(notification.getPackageName(), notification.getUser());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageUserKeyWrapper)) {
            return false;
        }
        PackageUserKeyWrapper other = (PackageUserKeyWrapper) o;
        return Objects.equals(mPackageName, other.mPackageName) && Objects.equals(mUser, other.mUser);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPackageName, mUser);
    }
}
