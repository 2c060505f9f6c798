/*
 * Renders integers with the digit characters of Arabic or Farsi when the first locale of the app
 * configuration is one of those languages, and reports whether it is. The language is read from
 * the Koin-provided Context on every call and selects a ten-entry digit table. Other languages get
 * an empty table, which makes toArabicDigits fall back to plain toString.
 */
package com.samsung.knox.common.util

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StringHelperImpl : StringHelper, KoinComponent {
    private val arabicNumberArray =
        charArrayOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')
    private val farsiNumberArray =
        charArrayOf('٠', '١', '٢', '٣', '۴', '۵', '۶', '٧', '٨', '٩')

    private fun isFarsi(language: String): Boolean {
        return "fa" == language
    }

    private fun isArabic(language: String): Boolean {
        return "ar" == language
    }

    private fun getNumberArray(language: String): CharArray {
        if (isArabic(language)) return arabicNumberArray
        if (isFarsi(language)) return farsiNumberArray
        return charArrayOf()
    }

    private fun convertArabicDigits(digit: Int, numberArray: CharArray): String {
        val digits = digit.toString()
        val stringBuilder = StringBuilder()
        for (index in 0 until digits.length) {
            if (digits[index].isDigit()) {
                // Int.toString yields ASCII digits, so the character minus '0' is 0 to 9 and
                // indexes the table directly; for 205 the indexes are 2, 0 and 5.
                stringBuilder.append(numberArray[digits[index] - '0'])
            }
        }
        return stringBuilder.toString()
    }

    private fun getCurrentLanguage(): String {
        val context = get<Context>()
        return context.resources.configuration.locales.get(0).language
    }

    override fun isArabicLanguage(): Boolean {
        val language = getCurrentLanguage()
        return isArabic(language) || isFarsi(language)
    }

    override fun toArabicDigits(digit: Int): String {
        val language = getCurrentLanguage()
        val numberArray = getNumberArray(language)
        return if (numberArray.isEmpty()) digit.toString() else convertArabicDigits(
            digit, numberArray
        )
    }
}
