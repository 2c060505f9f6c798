/*
 * Declares user and profile operations: profile checks, profile creation with disallowed packages,
 * lookup of existing containers, enabling users, partial-user cleanup and the user name.
 */
package com.samsung.knox.common.wrapper.bbccommon

interface SfwUserManagerWrapper {

    fun isManagedProfile(userId: Int): Boolean

    fun isExistUserInfo(): Boolean
    fun createProfileForUser(disallowedPackages: Array<out String>): Int

    fun getExistContainerName(): MutableList<String?>
    fun getInitializedSecureFolderId(): Int

    fun setUserEnabled(userId: Int)

    fun removePartialUser()

    fun getUserName(): String
}
