/*
 * Contract for masking strings: conditional replacement, encoding with an optional key index, and
 * decoding.
 */
package com.samsung.knox.securefolder.common.util.security

interface SecureString {
    fun replaceSecureString(message: String): String
    fun encode(message: String, fixedIndex: Int = -1): String
    fun decode(message: String): String
}
