/*
 * Contract for reading and setting whether automatic data decryption is on.
 */
package com.samsung.knox.securefolder.common.helper

interface AutomaticDataDecryptionHelper {

    fun isAutomaticDataDecryption(): Boolean

    fun setAutomaticDataDecryption(checked: Boolean)
}
