/*
 * Implements the Smart Switch PIN contract by forwarding each call unchanged to an injected
 * CryptographyUtil, so PIN encryption, PIN validation and archive decryption all go through that
 * one helper.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.CryptographyUtil
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmartSwitchEncryptPasswordImpl : SmartSwitchEncryptPassword, KoinComponent {

    /**
     * Resolved lazily on first use, so Koin must be started before any method here is called.
     */
    private val cryptographyUtil: CryptographyUtil by inject()
    override fun encryptPin(password: String, sessionKey: String): Pair<String, String> {
       return cryptographyUtil.getEncryptSmartSwitchPassword(password, sessionKey)
    }

    override fun isValid(password: String, salt: String, encodedCode: String): Boolean {
        return cryptographyUtil.validatePassword(password, salt, encodedCode)
    }

    override fun decryptFile(inputFile: File, outputFile: File, request: SmartSwitchRequest): String {
        return cryptographyUtil.decryptFile(inputFile, outputFile, request)
    }
}
