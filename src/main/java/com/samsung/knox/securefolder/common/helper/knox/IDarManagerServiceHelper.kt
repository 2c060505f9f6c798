/*
 * Declares checks for device root key installation and device integrity.
 */
package com.samsung.knox.securefolder.common.helper.knox

interface IDarManagerServiceHelper {
    fun isDeviceRootKeyInstalled(): Boolean
    fun verifyDeviceIntegrity(): Boolean
}
