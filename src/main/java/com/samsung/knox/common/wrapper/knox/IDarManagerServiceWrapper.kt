/*
 * Declares two boolean checks on the device's root key and integrity.
 */
package com.samsung.knox.common.wrapper.knox

interface IDarManagerServiceWrapper {
    fun isDeviceRootKeyInstalled(): Boolean
    fun verifyDeviceIntegrity(): Boolean
}
