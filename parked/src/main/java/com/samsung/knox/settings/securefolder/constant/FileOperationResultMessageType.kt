/*
 * File operation outcomes, each carrying a fixed integer code in its private type field.
 */
package com.samsung.knox.settings.securefolder.constant

enum class FileOperationResultMessageType(private val type: Int) {
    SUCCESS(0),
    FAIL(1),
    CANCEL(2),
    FAIL_NO_FILES(3),
    ANDROID_FILE_PATH(4),
    STORAGE_FULL(8);

    companion object
}
