/*
 * Pairs each file operation outcome with an integer code; the codes jump from 4 to 8.
 */
package com.samsung.knox.securefolder.settings.constant

enum class FileOperationResultMessageType(private val type: Int) {
    SUCCESS(0),
    FAIL(1),
    CANCEL(2),
    FAIL_NO_FILES(3),
    ANDROID_FILE_PATH(4),
    STORAGE_FULL(8);

    companion object
}
