/*
 * Declares a single operation that maps a message string to a replacement string.
 */
package com.samsung.knox.securefolder.common.util

interface SecureString {
    fun replaceSecureString(message: String): String
}
