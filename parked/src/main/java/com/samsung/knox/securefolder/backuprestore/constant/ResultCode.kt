/*
 * Maps integer result codes to OK, FAIL or UNKNOWN; get returns UNKNOWN for any integer without a
 * matching entry, such as 7.
 */
package com.samsung.knox.securefolder.backuprestore.constant

import java.util.NoSuchElementException

enum class ResultCode(val code: Int) {
    OK(0),
    FAIL(1),
    UNKNOWN(-1);

    companion object {
        fun get(code: Int): ResultCode {
            return try {
                ResultCode.values().first { it.code == code }
            } catch (e: NoSuchElementException) {
                UNKNOWN
            }
        }
    }
}
