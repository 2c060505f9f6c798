/*
 * Lists backup and restore result outcomes with their integer codes.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import java.util.NoSuchElementException

enum class ResultCode(val code: Int) {
    OK(0),
    FAIL(1),
    UNKNOWN(-1);

    companion object {
        /**
         * Any code other than 0 or 1, such as 2, falls through to UNKNOWN.
         */
        fun get(code: Int): ResultCode {
            return try {
                values().first { it.code == code }
            } catch (e: NoSuchElementException) {
                UNKNOWN
            }
        }
    }
}
