/*
 * Fulfils the password contract by passing each call, with its arguments unchanged, to an injected
 * CryptographyUtil and returning its result; the class keeps no state and adds no checks of its
 * own.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import a8.h_2

import bb.b0_2

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtil
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import dc.a_2

import java.io.File

import org.koin.core.component.inject

class SmartSwitchEncryptPasswordImpl : SmartSwitchEncryptPassword, a_2 {

    override fun getKoin(): cc.a_2 = b0_2.y()

    /**
     * Resolved lazily on first use, so the dependency container must be running before any method
     * here is called.
     */
    private val cryptographyUtil: CryptographyUtil by inject()

    override fun encryptPin(password: String, sessionKey: String): h_2 =
        cryptographyUtil.getEncryptSmartSwitchPassword(password, sessionKey)

    override fun decryptFile(
        inputFile: File,
        outputFile: File,
        request: SmartSwitchRequest
    ): String = cryptographyUtil.decryptFile(inputFile, outputFile, request)

    override fun isValid(
        password: String,
        salt: String,
        encodedCode: String
    ): Boolean = cryptographyUtil.validatePassword(password, salt, encodedCode)
}
