/*
 * Masks cloud log messages unless the debug feature's loggingCloudDetailHistory flag is set; when
 * it is set, both methods return the message unchanged. The flag is read on every call from a
 * DebugFeature resolved once on first use. Token masking is done here with a regex, while the
 * second method hands masking to SecureString.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.util

import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.util.security.SecureString

import dc.a_2

import java.util.regex.Pattern

class CloudMessageUtilImpl : CloudMessageUtil, a_2 {

    // Dependencies are resolved lazily from the Koin root scope
    private val obneNo: DebugFeature by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, DebugFeature::class, null) as DebugFeature
    }
    private val secureString: SecureString by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, SecureString::class, null) as SecureString
    }

    override fun removeTokens(message: String): String {
        var replaced = message
        if (!obneNo.loggingCloudDetailHistory) {
            val p = Pattern.compile("/tokens/.+")
            replaced = p.matcher(replaced).replaceAll("/tokens/***")
        }
        return replaced
    }

    override fun replaceSecureMessage(message: String): String {
        // The masking rules live in SecureString, and this method only decides on each call
        // whether to apply them.
        return if (!obneNo.loggingCloudDetailHistory) {
            secureString.replaceSecureString(message)
        } else {
            message
        }
    }
}
