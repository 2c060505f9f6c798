/*
 * Declares checks on a password or PIN, and every check accepts null.
 */
package com.samsung.knox.common.util

interface PasswordChecker {
    fun validateCheck(password: String?): Int
    fun lengthCheck(password: String?): Boolean
    fun validatePin(pin: String?): Int
    fun isSimplePassword(password: String?): Boolean
}
