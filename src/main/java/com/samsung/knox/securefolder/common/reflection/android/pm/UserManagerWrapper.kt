package com.samsung.knox.securefolder.common.reflection.android.pm

import android.content.IntentSender
import android.os.UserHandle
import com.samsung.knox.securefolder.common.constant.ProfileType
import com.samsung.knox.securefolder.common.constant.UserInfoData

interface UserManagerWrapper {
    /**
     * Both the profile type and the package array, including its elements, may be null.
     */
    fun createProfileForUser(
        profileType: ProfileType?,
        disallowedPackages: Array<String?>?
    ): Int

    fun isUserRunning(userHandle: UserHandle): Boolean
    fun isQuietModeEnabled(userHandle: UserHandle): Boolean
    fun isHeadlessSystemUserMode(): Boolean
    fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle): Boolean
    /**
     * Overload of the call above that also takes an IntentSender, which may be null.
     */
    fun requestQuietModeEnabled(
        enableQuietMode: Boolean,
        userHandle: UserHandle,
        intentSender: IntentSender?
    ): Boolean

    fun removeUser(userId: Int): Boolean
    fun isMainUser(): Boolean
    fun setUserEnabled(createdContainerId: Int)
    fun getMainUserId(): Int
    fun getMainUserHandle(): UserHandle
    fun removePartialUser(): String?

    fun getSecureFolderId(): Int
    fun getSecureFolderUserHandle(): UserHandle
    fun getInitializedSecureFolderId(): Int
    fun isSystemUserOnHSUM(): Boolean
    fun isPrivateProfile(): Boolean
    /**
     * The result is nullable, so callers must handle a null result for the given userId.
     */
    fun getUserInfoData(userId: Int): UserInfoData?
    fun isSecureFolderExists(): Boolean
    fun setUserRestriction(key: String?, value: Boolean, userHandle: UserHandle)
}
