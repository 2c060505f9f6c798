/*
 * Declares a check for active admins on a package, and suspending changes to an app's displayed
 * name and icon.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface SfwEnterpriseDeviceManager {
    fun packageHasActiveAdmins(packageName: String): Boolean
    suspend fun changeApplicationName(packageName: String?, name: String?): Boolean
    suspend fun changeApplicationIcon(packageName: String?, icon: ByteArray?): Boolean
}
