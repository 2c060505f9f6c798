/*
 * Contract for checking active admins and for renaming or re-iconing installed applications.
 */
package com.samsung.knox.common.wrapper.knox

interface SfwEnterpriseDeviceManager {
    fun packageHasActiveAdmins(packageName: String): Boolean
    suspend fun changeApplicationName(packageName: String, name: String): Boolean
    suspend fun changeApplicationIcon(packageName: String, icon: ByteArray): Boolean
}
