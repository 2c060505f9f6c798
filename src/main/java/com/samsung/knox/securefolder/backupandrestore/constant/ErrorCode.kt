/*
 * Lists backup and restore error outcomes, each carrying an integer code.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import java.util.NoSuchElementException

enum class ErrorCode(val code: Int) {
    SUCCESS(0),
    UNKNOWN(1),
    STORAGE_FULL(2), // insufficient storage space on the device
    INVALID_DATA(3),
    PERMISSION_FAIL(4),
    NOT_DEFINE(-1);

    companion object {
        /**
         * This is a linear scan of values. An unmatched code such as 7 makes first throw, and the
         * catch returns NOT_DEFINE.
         */
        fun get(code: Int): ErrorCode {
            return try {
                values().first { it.code == code }
            } catch (e: NoSuchElementException) {
                NOT_DEFINE
            }
        }
    }
}
