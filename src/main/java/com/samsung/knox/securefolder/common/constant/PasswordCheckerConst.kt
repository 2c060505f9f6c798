/*
 * Names two password checkers and gives distinct result codes, with ERROR_ values 1 to 5 and
 * SUCCESS_VALIDATE 6, so a zero result matches none of them.
 */
package com.samsung.knox.securefolder.common.constant

object PasswordCheckerConst {
    const val LOCK_PASSWORD_CHECKER = "lock_checker"
    const val SMART_SWITCH_PASSWORD_CHECKER = "smart_switch_checker"

    const val ERROR_SMALL_LENGTH = 1
    const val ERROR_LARGE_LENGTH = 2
    const val ERROR_INVALID_CHARACTER = 3
    const val ERROR_NUMBER_ONLY = 4
    const val ERROR_NEED_LETTERS = 5
    const val SUCCESS_VALIDATE = 6
}
