/*
 * Declares two string-to-string transforms that hide sensitive parts of cloud messages.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.util

interface CloudMessageUtil {

    fun removeTokens(message: String): String

    fun replaceSecureMessage(message: String): String
}
