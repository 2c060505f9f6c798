/*
 * Contract for creating, enabling, querying and removing profile users and containers.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

interface SfwUserManagerWrapper {
    fun getExistContainerName(): List<String>
    fun getInitializedSecureFolderId(): Int
    fun createProfileForUser(disallowedPackages: Array<String>): Int
    fun setUserEnabled(createdContainerId: Int)
    fun isManagedProfile(userId: Int): Boolean
    fun removePartialUser()
    fun getUserName(): String
    fun isExistUserInfo(): Boolean

}
