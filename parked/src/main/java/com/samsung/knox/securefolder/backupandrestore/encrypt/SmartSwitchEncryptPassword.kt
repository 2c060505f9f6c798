/*
 * Declares three password operations: encrypting a PIN with a session key, decrypting one file
 * into another for a request, and checking a password against a salt and an encoded value.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import a8.h_2

import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import java.io.File

interface SmartSwitchEncryptPassword {
    fun encryptPin(
        password: String,
        sessionKey: String
    ): h_2

    fun decryptFile(
        inputFile: File,
        outputFile: File,
        request: SmartSwitchRequest
    ): String

    fun isValid(
        password: String,
        salt: String,
        encodedCode: String
    ): Boolean
}
