package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.common.util.SecureString
import com.samsung.knox.securefolder.debug.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudMessageUtilImpl : KoinComponent, CloudMessageUtil {

    private val obneNo by inject<ObneNo>()

    private val secureString by inject<SecureString>()

    // unless detailed cloud logging is enabled, hide sensitive data
    override fun replaceSecureMessage(message: String): String {
        // The flag is read on every call, so the result follows its current value.
        return if (!obneNo.loggingCloudDetailHistory) {
            secureString.replaceSecureString(message)
        } else {
            message
        }
    }

    // unless detailed cloud logging is enabled, mask token values in the message
    override fun removeTokens(message: String): String {
        var messageDashed = message
        // replace return token value to ***
        if (!obneNo.loggingCloudDetailHistory) {
            messageDashed = Regex("/tokens/.+")
                .replace(messageDashed, "/tokens/***")
        }
        return messageDashed
    }
}
