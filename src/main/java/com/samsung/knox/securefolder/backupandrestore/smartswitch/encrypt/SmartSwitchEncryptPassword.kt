/*
 * Declares the contract for checking a password against a salt and encoded code, encrypting a PIN
 * with a session key, and decrypting a file for a request.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import java.io.File

interface SmartSwitchEncryptPassword {
    fun isValid(password: String, salt: String, encodedCode: String): Boolean
    fun encryptPin(password: String, sessionKey: String): Pair<String, String>
    fun decryptFile(inputFile: File, outputFile: File, request: SmartSwitchRequest): String?
}
