package com.samsung.knox.securefolder.backuprestore.encrypt

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import java.io.File

/**
 * Smart Switch PIN handling: encrypting the PIN with a session key, checking it against salt and
 * encoded code, decrypting archive files.
 */
interface SmartSwitchEncryptPassword {

    /**
     *  Encrypt Smart Switch PIN
     */
    fun encryptPin(password: String, sessionKey: String): Pair<String, String>

    /**
     *  Validates whether the pin matches the backup archive
     */
    fun isValid(password: String, salt: String, encodedCode: String): Boolean

    /**
     *  Decrypt Smart Switch archive files.
     */
    fun decryptFile(inputFile: File, outputFile: File, request: SmartSwitchRequest): String

}
