/*
 * Each sem method delegates to UserHandle, except under Robolectric, where semOf ignores its
 * argument and returns the handle for uid 0, and semGetMyUserId returns 150.
 */
package com.samsung.knox.securefolder.common.util;

import android.os.UserHandle;

/**
 * Wraps the Samsung extensions of UserHandle, with stand-ins under Robolectric.
 */
public class UserHandleWrapper {

    /**
     * Evaluated when the class loads, through the same Robolectric check as semOf.
     */
    public static final UserHandle SEM_OWNER = semOf(0);
    public static final int SEM_USER_OWNER = 0;

    public static final int USER_SYSTEM = 0;
    public static final int PER_USER_RANGE = 100000;

    public static UserHandle semOf(int userId) {
        return TestHelper.isRoboUnitTest() ? UserHandle.getUserHandleForUid(0) : UserHandle.of(userId);
    }

    public static int semGetMyUserId() {
        return TestHelper.isRoboUnitTest() ? 150 : UserHandle.myUserId();
    }

    public static int semGetIdentifier(UserHandle handle) {
        return handle.getIdentifier();
    }

    /**
     * Example: uid 1010123 gives user 10, because Android divides the uid by the 100000 per-user
     * range.
     */
    public static int semGetUserId(int uid) {
        return UserHandle.getUserId(uid);
    }

    public static int semGetCallingUserId() {
        return UserHandle.getCallingUserId();
    }

}
