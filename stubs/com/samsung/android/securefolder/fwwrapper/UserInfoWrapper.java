// Stand-in for the device vendor framework: the framework wrapper's UserInfo calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.Context;
import android.content.pm.UserInfo;
import android.os.UserManager;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemUserInfoMembersKt;

/**
 * Reads the profile's UserInfo from the device's users list and its vendor states from the
 * stand-in members (the licence lock answers locked).
 */
public class UserInfoWrapper {

    private static UserInfo userInfo(Context context, int userId) {
        UserInfo info = context.getSystemService(UserManager.class).getUserInfo(userId);
        return info != null ? info : new UserInfo(userId, null, 0);
    }

    public static int getAttributes(UserManager userManager, int userId) {
        return SemPersonaManager.getAttributes(userId);
    }

    public static boolean isDeviceCompromised(Context context, int userId) {
        return SemUserInfoMembersKt.isDeviceCompromised(userInfo(context, userId));
    }

    /** The vendor's spelling, as the earlier version calls it. */
    public static boolean isInitiailized(Context context, int userId) {
        return userInfo(context, userId).isInitialized();
    }

    public static boolean isRemovePersona(Context context, int userId) {
        return context.getSystemService(UserManager.class).getUserInfo(userId) == null;
    }

    public static boolean isSecureFolder(Context context, int userId) {
        return SemUserInfoMembersKt.isSecureFolder(userInfo(context, userId));
    }

    public static boolean isSuperLocked(Context context, int userId) {
        return SemUserInfoMembersKt.isSuperLocked(userInfo(context, userId));
    }
}
