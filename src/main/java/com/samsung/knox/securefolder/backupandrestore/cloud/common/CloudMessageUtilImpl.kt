/*
 * Masks secrets in message text unless the injected ObneNo flag loggingCloudDetailHistory is on;
 * then both methods return their input unchanged.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.common

import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.util.security.SecureString
import java.util.regex.Pattern
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudMessageUtilImpl : KoinComponent, CloudMessageUtil {
    private val secureString: SecureString by inject()
    private val obneNo: ObneNo by inject()

    override fun removeTokens(message: String): String {
        if (obneNo.loggingCloudDetailHistory) {
            return message
        }
        val pattern = Pattern.compile("/tokens/.+")
        return pattern.matcher(message).replaceAll("/tokens/***")
    }

    override fun replaceSecureMessage(message: String): String {
        if (obneNo.loggingCloudDetailHistory) {
            return message
        }
        // The masking rules come from SecureString; this method only adds the debug bypass.
        return secureString.replaceSecureString(message)
    }
}
