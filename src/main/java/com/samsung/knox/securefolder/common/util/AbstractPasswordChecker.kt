/*
 * Validates passwords and PINs against an inclusive length range that subclasses supply through
 * getMinValue and getMaxValue. validateCheck adds a character scan after the length tests, while
 * validatePin and lengthCheck apply only the length tests.
 */
package com.samsung.knox.securefolder.common.util

import org.koin.core.component.KoinComponent

abstract class AbstractPasswordChecker : PasswordChecker, KoinComponent {

    abstract fun getMinValue(): Int
    abstract fun getMaxValue(): Int

    // Results: 1 too short, 2 too long, 3 character out of range,
    // 5 no alphabet character, 6 valid
    override fun validateCheck(password: String): Int {
        val length = password.length
        // Length is checked before any character, e.g. with min 4 and max 16, "é" returns 1, not
        // 3.
        return when {
            isSmallLength(length) -> 1
            isLargeLength(length) -> 2
            else -> isValidateString(password)
        }
    }

    /**
     * Characters are never inspected here, so any string within the range returns 6.
     */
    override fun validatePin(pin: String): Int {
        val length = pin.length
        return when {
            isSmallLength(length) -> 1
            isLargeLength(length) -> 2
            else -> 6
        }
    }

    override fun lengthCheck(password: String): Boolean {
        val length = password.length
        return when {
            isSmallLength(length) || isLargeLength(length) -> false
            else -> true
        }
    }

    private fun isSmallLength(length: Int) = (length < getMinValue())

    private fun isLargeLength(length: Int) = (length > getMaxValue())

    private fun isValidateString(password: String): Int {
        val length = password.length
        var alphaNum = 0
        var i = 0
        while (i < length) {
            val c = password[i]

            // Space through DEL passes, and anything else, such as an accented letter, returns 3
            // at once.
            if (c in ' '..'\u007f') {

                if (c in 'A'..'Z' || c in 'a'..'z') {
                    alphaNum++
                }
            } else {
                return 3
            }
            i++
        }

        // Digits and symbols never raise alphaNum, so "1234" returns 5 while "a123" returns 6.
        if (alphaNum == 0) {
            return 5
        }

        return 6
    }

}
