/*
 * Implements the password contract by forwarding each call unchanged to a CryptographyUtil, so
 * every result, null return and thrown exception comes from that utility.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtil
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SmartSwitchEncryptPasswordImpl : SmartSwitchEncryptPassword,
    KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a missing CryptographyUtil definition fails at
     * the first method call rather than at construction.
     */
    private val cryptographyUtil: CryptographyUtil by inject()

    override fun isValid(password: String, salt: String, encodedCode: String): Boolean {
        return cryptographyUtil.validatePassword(password, salt, encodedCode)
    }

    override fun encryptPin(password: String, sessionKey: String): Pair<String, String> {
        return cryptographyUtil.getEncryptSmartSwitchPassword(password, sessionKey)
    }

    override fun decryptFile(
        inputFile: File, outputFile: File, request: SmartSwitchRequest
    ): String? {
        return cryptographyUtil.decryptFile(inputFile, outputFile, request)
    }
}
