/*
 * Contract for masking secure strings and token values in messages.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

interface CloudMessageUtil {
    fun replaceSecureMessage(message: String): String
    fun removeTokens(message: String): String
}
