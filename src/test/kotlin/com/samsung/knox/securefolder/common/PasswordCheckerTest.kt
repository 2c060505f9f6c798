/*
 * Checks PasswordCheckerImpl built directly with bounds 4 and 256. The tests cover validateCheck
 * for passwords, validatePin for PINs, the boolean lengthCheck, and isSimplePassword. Results are
 * PasswordCheckerConst codes, and the tests pin the order of checks: length before content.
 */
package com.samsung.knox.securefolder.common

import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.constant.PasswordCheckerConst
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.common.util.PasswordCheckerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lock screen's password and PIN rules, with the bounds the setup wizard's "lock_checker" binding uses. */
@RunWith(RobolectricTestRunner::class)
class PasswordCheckerTest {

    /**
     * Both bounds are inclusive, as the 4- and 256-character cases below show.
     */
    private val checker: PasswordChecker = PasswordCheckerImpl(4, 256)

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun lengthBoundsAreInclusiveAndCheckedBeforeContent() {
        // Three characters are too short, while exactly 4 and exactly 256 pass.
        assertEquals(PasswordCheckerConst.ERROR_SMALL_LENGTH, checker.validateCheck("ab1"))
        assertEquals(PasswordCheckerConst.SUCCESS_VALIDATE, checker.validateCheck("ab12"))
        assertEquals(PasswordCheckerConst.SUCCESS_VALIDATE, checker.validateCheck("a".repeat(256)))
        // Too long wins over a bad character.
        assertEquals(PasswordCheckerConst.ERROR_LARGE_LENGTH, checker.validateCheck("é".repeat(257)))
        // lengthCheck applies the same bounds but returns only true or false.
        assertFalse(checker.lengthCheck("abc"))
        assertTrue(checker.lengthCheck("abcd"))
        assertFalse(checker.lengthCheck("a".repeat(257)))
    }

    @Test
    fun passwordNeedsALetterAndOnlyPrintableAscii() {
        // Digits alone fail for lacking a letter.
        assertEquals(PasswordCheckerConst.ERROR_NEED_LETTERS, checker.validateCheck("123456"))
        // é and tab fall outside printable ASCII, while space and ~ are accepted.
        assertEquals(PasswordCheckerConst.ERROR_INVALID_CHARACTER, checker.validateCheck("abcé12"))
        assertEquals(PasswordCheckerConst.ERROR_INVALID_CHARACTER, checker.validateCheck("abc\t12"))
        assertEquals(PasswordCheckerConst.SUCCESS_VALIDATE, checker.validateCheck("1 2~3Z"))
    }

    @Test
    fun pinIsCheckedForLengthOnly() {
        // The é passes because a PIN is checked only for length.
        assertEquals(PasswordCheckerConst.SUCCESS_VALIDATE, checker.validatePin("12é4"))
        assertEquals(PasswordCheckerConst.ERROR_SMALL_LENGTH, checker.validatePin("123"))
        assertEquals(PasswordCheckerConst.ERROR_LARGE_LENGTH, checker.validatePin("1".repeat(257)))
    }

    @Test
    fun simplePasswordsAreRunsOfFourOrFourRepeats() {
        // Simple patterns: four ascending digits, descending digits, ascending letters, descending
        // letters, or four equal characters in a row.
        assertTrue(checker.isSimplePassword("x0123"))
        assertTrue(checker.isSimplePassword("98765"))
        assertTrue(checker.isSimplePassword("pwxyz"))
        assertTrue(checker.isSimplePassword("dcba1"))
        assertTrue(checker.isSimplePassword("a1111"))
        // Three repeats, upper-case runs and runs that wrap around are not simple.
        assertFalse(checker.isSimplePassword("a111b"))
        // Upper-case runs don't count, and 8901 wraps from 9 to 0.
        assertFalse(checker.isSimplePassword("ABCD"))
        assertFalse(checker.isSimplePassword("8901"))
        // Over the recommended 16 characters nothing is simple.
        assertFalse(checker.isSimplePassword("1234" + "q".repeat(13)))
        // At 16 characters (4 plus 12) the run 1234 is still found. The line above has 17
        // characters and is not simple.
        assertTrue(checker.isSimplePassword("1234" + "q".repeat(12)))
    }
}
