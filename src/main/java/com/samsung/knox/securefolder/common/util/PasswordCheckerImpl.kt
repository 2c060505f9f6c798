/*
 * Checks password and PIN strings against the length range given at construction and against
 * content rules, returning Booleans or the integer codes in the companion object. validateCheck
 * tests length before scanning characters, so an out-of-range string gets 1 or 2 whatever it
 * contains, while validatePin stops after the length test. isSimplePassword ignores that range and
 * flags strings of at most 16 characters that hold four equal characters in a row or a run of four
 * ascending or descending digits or lowercase letters.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class PasswordCheckerImpl(private val minValue: Int, private val maxValue: Int) : PasswordChecker, KoinComponent {
    private val tag = PasswordCheckerImpl::class.java.simpleName
    private val numbers = "0123456789"
    private val reverseNumbers = "9876543210"
    private val alphas = "abcdefghijklmnopqrstuvwxyz"
    private val reverseAlphas = "zyxwvutsrqponmlkjihgfedcba"
    /**
     * Resolved from the global Koin context on the first log call, not at construction, so Koin
     * must be started before a check logs.
     */
    private val history by inject<History>(mode = LazyThreadSafetyMode.SYNCHRONIZED, qualifier = named("provisioningHistory"))

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * True only when minValue <= length <= maxValue.
     */
    override fun lengthCheck(password: String) =
            with(password.length) {
                !isSmallLength(this) && !isLargeLength(this)
            }

    override fun validateCheck(password: String) =
            with(password.length) {
                when {
                    isSmallLength(this) -> ERROR_CODE_SMALL_LENGTH
                    isLargeLength(this) -> ERROR_CODE_LARGE_LENGTH
                    else -> isValidateString(password)
                }
            }

    /**
     * Any characters pass once the length fits.
     */
    override fun validatePin(pin: String) =
            with(pin.length) {
                when {
                    isSmallLength(this) -> ERROR_CODE_SMALL_LENGTH
                    isLargeLength(this) -> ERROR_CODE_LARGE_LENGTH
                    else -> ERROR_CODE_VALID_PW
                }
            }

    override fun isSimplePassword(password: String): Boolean {
        // A string over 16 characters is treated as not simple without scanning its content.
        return if (isLengthOfPinOverRecommended(password)) {
            false
        } else {
            checkSequentialChars(password) || checkRepeatingChars(password)
        }
    }

    /**
     * repeatCnt counts equal adjacent pairs, so it reaches 3 at the fourth identical character:
     * "a1111" is true, while "111" and "aabbaa" are false.
     */
    private fun checkRepeatingChars(password: String): Boolean {
        if (password.length > 1) {
            var repeatCnt = 0
            var char = password[0]
            for (index in 1 until password.length) {
                if (char == password[index]) {
                    repeatCnt++
                } else {
                    repeatCnt = 0
                }
                if (repeatCnt >= SEQUENCE_NUM_LIMIT - 1) {
                    history.i(tag, "checkRepeatingChars() - has internal loop password : $repeatCnt")
                    return true
                }
                char = password[index]
            }
        }
        return false
    }

    private fun checkSequentialChars(password: String): Boolean {
        // This is 6 with a limit of 4, so the windows "0123".."6789" and their reverses
        // "9876".."3210" are tried; the guard keeps substring in bounds.
        with(numbers.length - SEQUENCE_NUM_LIMIT) {
            if (this >= 0) {
                for (n in 0..this) {
                    val token = numbers.substring(n, n + SEQUENCE_NUM_LIMIT)
                    val reverseToken = reverseNumbers.substring(n, n + SEQUENCE_NUM_LIMIT)
                    if (password.contains(token) || password.contains(reverseToken)) {
                        history.i(tag, "checkSequentialChars() - has Sequential password")
                        return true
                    }
                }
            }
        }
        // Letter windows are lowercase only, so "ABCD" is not matched.
        with(alphas.length - SEQUENCE_NUM_LIMIT) {
            if (this >= 0) {
                for (n in 0..this) {
                    val token = alphas.substring(n, n + SEQUENCE_NUM_LIMIT)
                    val reverseToken = reverseAlphas.substring(n, n + SEQUENCE_NUM_LIMIT)
                    if (password.contains(token) || password.contains(reverseToken)) {
                        history.i(tag, "checkSequentialChars() - has Sequential password")
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isSmallLength(length: Int) = length < minValue

    private fun isLargeLength(length: Int) = length > maxValue

    /**
     * "1234" has no letters and gives 5, "ab12" gives 6, and any control character gives 3.
     */
    private fun isValidateString(password: String) =
            with(getAlphabetCount(password)) {
                when (this) {
                    ERROR_CODE_INVALID_PW -> ERROR_CODE_CONTAINS_INVALID_CHAR
                    0 -> ERROR_CODE_NOT_CONTAIN_NUMBER
                    else -> ERROR_CODE_VALID_PW
                }
            }

    /**
     * Returns -1 at the first character outside 0x20..0x7F, otherwise the count of ASCII letters;
     * an empty string gives 0.
     */
    private fun getAlphabetCount(password: String): Int {
        var number = 0
        for (c in password) {
            if (isInvalidateCharacter(c.toInt())) {
                return ERROR_CODE_INVALID_PW
            }
            if (isAlphabet(c)) {
                number++
            }
        }
        return number
    }

    private fun isAlphabet(value: Char) = value in 'A'..'Z' || value in 'a'..'z'

    /**
     * Compares UTF-16 code units, so every non-ASCII character is rejected while 0x7F itself
     * passes.
     */
    private fun isInvalidateCharacter(value: Int) = value < 0x20 || value > 0x7F

    private fun isLengthOfPinOverRecommended(password: String) = password.length > RECOMMENDED_PIN_LENGTH

    companion object {

        private const val SEQUENCE_NUM_LIMIT = 4

        private const val RECOMMENDED_PIN_LENGTH = 16

        const val ERROR_CODE_VALID_PW = 6

        const val ERROR_CODE_NOT_CONTAIN_NUMBER = 5

        const val ERROR_CODE_SMALL_LENGTH = 1

        const val ERROR_CODE_LARGE_LENGTH = 2

        const val ERROR_CODE_CONTAINS_INVALID_CHAR = 3

        const val ERROR_CODE_INVALID_PW = -1
    }
}
