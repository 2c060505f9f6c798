/*
 * Declares the user and profile operations the app needs: creating and removing profiles, finding
 * the Secure Folder user, reading user info, and controlling quiet mode, enabled state and
 * restrictions.
 */
package com.samsung.knox.common.reflection.android.pm

import android.content.IntentSender
import android.os.UserHandle
import com.samsung.knox.common.constant.ProfileType
import com.samsung.knox.common.constant.UserInfoData

interface UserManagerWrapper {
    /**
     * In UserManagerWrapperImpl the result is the new profile's user id, or -1 when creation
     * returns no user info or the reflective call fails.
     */
    fun createProfileForUser(profileType: ProfileType, disallowedPackages: Array<String>?): Int

    fun getInitializedSecureFolderId(): Int

    fun getUserInfoData(userId: Int): UserInfoData

    fun isQuietModeEnabled(userHandle: UserHandle): Boolean

    fun isUserRunning(userHandle: UserHandle): Boolean

    fun removePartialUser(): String

    fun removeUser(userId: Int): Boolean

    fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle): Boolean

    fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle, intentSender: IntentSender?): Boolean

    fun setUserEnabled(createdContainerId: Int)

    fun setUserRestriction(key: String, value: Boolean, userHandle: UserHandle)
}
