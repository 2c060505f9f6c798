package com.samsung.knox.securefolder.backupandrestore.cloud.common

/**
 * Hides secrets (tokens and secure strings) in messages when the cloud detail logging debug feature is off
 */
interface CloudMessageUtil {
    /**
     * Returns the message unchanged when cloud detail logging is on.
     */
    fun replaceSecureMessage(message: String): String
    /**
     * Masks whatever follows "/tokens/" in the message.
     */
    fun removeTokens(message: String): String
}
