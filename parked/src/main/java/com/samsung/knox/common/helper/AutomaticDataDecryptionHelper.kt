/*
 * Contract for reading and changing the automatic data decryption flag.
 */
package com.samsung.knox.common.helper

interface AutomaticDataDecryptionHelper {
    fun isAutomaticDataDecryption(): Boolean
    fun setAutomaticDataDecryption(checked: Boolean)
}
