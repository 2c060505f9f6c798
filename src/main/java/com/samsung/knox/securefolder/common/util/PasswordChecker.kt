/*
 * Declares password and PIN checks: validation calls return integer codes, the others booleans.
 */
package com.samsung.knox.securefolder.common.util

interface PasswordChecker {
    fun lengthCheck(password: String): Boolean
    fun validateCheck(password: String): Int
    fun validatePin(pin: String): Int
    fun isSimplePassword(password: String): Boolean
}
