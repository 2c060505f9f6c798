/*
 * Declares converting an integer to Arabic digits and checking for Arabic language.
 */
package com.samsung.knox.securefolder.common.util

interface StringHelper {
    fun toArabicDigits(digit: Int): String
    fun isArabicLanguage(): Boolean
}
