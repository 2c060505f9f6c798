/*
 * Declares user and UID lookups: current, calling and per-UID user ids, plus conversions between
 * user ids and UserHandle objects.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.os.UserHandle

interface UserHandleWrapper {
    fun getMyUserHandle(): UserHandle
    fun getUserHandleForUid(uid: Int): UserHandle?
    fun semGetCallingUserId(): Int
    fun semGetIdentifier(userHandle: UserHandle): Int
    fun semGetMyUserId(): Int
    fun semGetUserId(uid: Int): Int
    fun semOf(userId: Int): UserHandle?
}
