/*
 * Declares the operations an implementation supplies for creating, querying and removing user
 * profiles, switching their quiet mode, and reading the ids and handles of the main user and the
 * secure folder. Ids pass as plain Int values while most queries take a UserHandle, so callers
 * supply whichever form each member asks for.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

import android.content.IntentSender
import android.os.UserHandle
import com.samsung.knox.securefolder.common.constant.ProfileType
import com.samsung.knox.securefolder.common.constant.UserInfoData

interface UserManagerWrapper {
    /**
     * The package array may be null.
     */
    fun createProfileForUser(
        profileType: ProfileType,
        disallowedPackages: Array<String>?
    ): Int

    fun isUserRunning(userHandle: UserHandle): Boolean
    fun isQuietModeEnabled(userHandle: UserHandle): Boolean
    fun isHeadlessSystemUserMode(): Boolean
    fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle): Boolean
    /**
     * Same request as the two-argument form, but also takes an IntentSender, which may be null.
     */
    fun requestQuietModeEnabled(
        enableQuietMode: Boolean,
        userHandle: UserHandle,
        intentSender: IntentSender?
    ): Boolean

    fun removeUser(userId: Int): Boolean
    fun isMainUser(): Boolean
    fun setUserEnabled(createdContainerId: Int)
    val mainUserId: Int
    val mainUserHandle: UserHandle
    /**
     * The result is nullable, so callers must handle a null String.
     */
    fun removePartialUser(): String?

    val secureFolderId: Int
    val secureFolderUserHandle: UserHandle
    fun getInitializedSecureFolderId(): Int
    fun isSystemUserOnHSUM(): Boolean
    val isPrivateProfile: Boolean
    /**
     * Throws when the user info for userId cannot be read.
     */
    fun getUserInfoData(userId: Int): UserInfoData
    fun isSecureFolderExists(): Boolean
    fun setUserRestriction(key: String, value: Boolean, userHandle: UserHandle)
}
