/*
 * Declares the device integrity and device root key checks.
 */
package com.samsung.knox.common.helper.knox

interface IDarManagerServiceHelper {

    fun verifyDeviceIntegrity(): Boolean

    fun isDeviceRootKeyInstalled(): Boolean
}
