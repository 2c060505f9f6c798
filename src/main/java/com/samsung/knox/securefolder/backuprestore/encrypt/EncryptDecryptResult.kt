/*
 * Holds a status string equal to the success value DecryptHelper checks for.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

object EncryptDecryptResult {
    const val ENCRYPT_DECRYPT_SUCCESS = "SUCCESS"
}
