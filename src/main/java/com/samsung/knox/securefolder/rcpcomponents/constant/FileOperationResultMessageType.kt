package com.samsung.knox.securefolder.rcpcomponents.constant

/**
 * Each result message kind keeps a private integer code; the codes jump from 4 to 8.
 */
enum class FileOperationResultMessageType(private val type: Int) {
    SUCCESS(0),
    FAIL(1),
    CANCEL(2),
    FAIL_NO_FILES(3),
    ANDROID_FILE_PATH(4),
    STORAGE_FULL(8),
    ;

    companion object
}
