/*
 * Forwards each lookup directly to a static UserHandle method or to the handle itself;
 * getMyUserHandle is built from two of the other methods.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.os.UserHandle

class UserHandleWrapperImpl : UserHandleWrapper {
    /**
     * Declared non-null here, though the interface type allows null, so callers going through the
     * interface still see UserHandle?.
     */
    override fun getUserHandleForUid(uid: Int): UserHandle = UserHandle.getUserHandleForUid(uid)
    override fun semGetCallingUserId(): Int = UserHandle.getCallingUserId()
    override fun semGetIdentifier(userHandle: UserHandle): Int = userHandle.identifier
    override fun semGetMyUserId(): Int = UserHandle.myUserId()
    /**
     * Builds the handle from this process's user id by way of semOf rather than a separate
     * platform call.
     */
    override fun getMyUserHandle(): UserHandle = semOf(semGetMyUserId())
    override fun semGetUserId(uid: Int): Int = UserHandle.getUserId(uid)
    override fun semOf(userId: Int): UserHandle = UserHandle.of(userId)
}
