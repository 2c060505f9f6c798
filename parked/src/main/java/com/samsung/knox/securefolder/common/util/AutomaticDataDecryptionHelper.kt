/*
 * Declares how the automatic data decryption switch is read and written.
 */
package com.samsung.knox.securefolder.common.util

interface AutomaticDataDecryptionHelper {
    fun isAutomaticDataDecryption(): Boolean
    fun setAutomaticDataDecryption(checked: Boolean)
}
