/*
 * Forwards user and UID lookups to UserHandle static calls. The current-user and owner handles are
 * both built by passing an id through semOf.
 */
package com.samsung.knox.common.wrapper.android

import android.os.UserHandle

class UserHandleWrapperImpl : UserHandleWrapper {

    /**
     * Built from the same id that isOwner checks, so the two always agree.
     */
    override fun getMyUserHandle() = semOf(semGetMyUserId())

    override fun getUserHandleForUid(uid: Int): UserHandle = UserHandle.getUserHandleForUid(uid)

    override fun getUserHandleOfOwner() = semOf(UserHandle.USER_OWNER)

    /**
     * Compares the id of the running process's user against USER_OWNER without building a handle.
     */
    override val isOwner: Boolean
        get() = semGetMyUserId() == UserHandle.USER_OWNER

    override fun semGetCallingUserId() = UserHandle.semGetCallingUserId()

    override fun semGetIdentifier(userHandle: UserHandle) = userHandle.semGetIdentifier()

    override fun semGetMyUserId() = UserHandle.semGetMyUserId()

    override fun semGetUserId(uid: Int) = UserHandle.semGetUserId(uid)

    override fun semOf(userId: Int): UserHandle = UserHandle.semOf(userId)
}
