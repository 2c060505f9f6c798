/*
 * Converts an integer to a digit string in the script of the device's primary locale. Arabic uses
 * Arabic-Indic digits, Farsi uses a variant set, and every other language keeps plain decimal
 * text. The locale is read from the Koin-provided Context on each call.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StringHelperImpl: StringHelper, KoinComponent {

    private val arabicNumberArray = charArrayOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')
    /**
     * Differs from the Arabic array only at indices 4, 5 and 6. Each array is indexed by a digit's
     * numeric value, 0 to 9.
     */
    private val farsiNumberArray = charArrayOf('٠', '١', '٢', '٣', '۴', '۵', '۶', '٧', '٨', '٩')

    private fun getCurrentLanguage(): String {
        return get<Context>().resources.configuration.locales[0].language
    }

    private fun isArabic(language: String): Boolean = language == "ar"

    private fun isFarsi(language: String): Boolean = language == "fa"

    private fun getNumberArray(language: String): CharArray {
        if (isArabic(language)) {
            return arabicNumberArray
        } else if (isFarsi(language)) {
            return farsiNumberArray
        }
        return charArrayOf()
    }

    private fun convertArabicDigits(
        digit: Int,
        numberArray: CharArray
    ): String {
        val digitString = digit.toString()
        val arabicDigits = StringBuilder()
        for (i in digitString.indices) {
            if (Character.isDigit(digitString[i])) {
                // Characters that are not digits, such as the minus sign, are skipped, so -42
                // yields only the two mapped digits.
                arabicDigits.append(numberArray[Character.getNumericValue(digitString[i])])
            }
        }
        return arabicDigits.toString()
    }

    override fun isArabicLanguage(): Boolean {
        val currentLanguage = getCurrentLanguage()
        return isArabic(currentLanguage) || isFarsi(currentLanguage)
    }

     override fun toArabicDigits(digit: Int): String {
        val language = getCurrentLanguage()
        val numberArray = getNumberArray(language)
        // An empty array means the language is neither ar nor fa, so the default decimal text is
        // returned unchanged.
        if (numberArray.isEmpty()) return digit.toString()
        return convertArabicDigits(digit, numberArray)
    }
}
