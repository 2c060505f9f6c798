/*
 * Maps an integer error code to its enum entry; get returns NOT_DEFINE for any integer no entry
 * carries, e.g. get(9).
 */
package com.samsung.knox.securefolder.backuprestore.constant

import java.util.NoSuchElementException

enum class ErrorCode(val code: Int) {
    SUCCESS(0),
    UNKNOWN(1),
    STORAGE_FULL(2),
    INVALID_DATA(3),
    PERMISSION_FAIL(4),
    NOT_DEFINE(-1);

    companion object {
        /**
         * Scans entries in declaration order; first throws when none matches, and that exception
         * selects the fallback.
         */
        fun get(code: Int): ErrorCode {
            return try {
                ErrorCode.values().first { it.code == code }
            } catch (e: NoSuchElementException) {
                NOT_DEFINE
            }
        }
    }
}
