/*
 * Lists the kinds of file operation result, each with a numeric code.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

enum class FileOperationResultMessageType(val type: Int) {
    SUCCESS(0),
    FAIL(1),
    CANCEL(2),
    FAIL_NO_FILES(3),
    ANDROID_FILE_PATH(4),
    STORAGE_FULL(8);

    companion object {
        /**
         * Throws NoSuchElementException for an unmatched code, such as 5.
         */
        fun get(type: Int) = values().first { it.type == type }
    }
}
