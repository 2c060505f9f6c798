/*
 * Declares masking of a message, plus the matching encode and decode pair.
 */
package com.samsung.knox.common.util.security

interface SecureString {
    fun replaceSecureString(message: String): String
    fun encode(message: String): String
    fun decode(message: String): String
}
