/*
 * Gives each result code of a file operation a named outcome and the message category it maps to.
 * Positive codes belong to the app. Negated errno values report filesystem errors. Large negative
 * codes report operation-level failures. get turns a raw code back into an entry and falls back to
 * OCCUR_UNKNOWN_EXCEPTION.
 */
package com.samsung.knox.securefolder.common.constant

import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationResultMessageType

/**
 * Every code is unique, so a lookup matches at most one entry. Equal magnitudes with opposite
 * signs are different entries, such as PERMISSIONS_DENIED (13) and PERMISSION_DENIED (-13), or
 * CANCELED (2) and NO_SUCH_FILE_OR_DIRECTORY (-2).
 */
enum class FileOperationResult(val code: Int, val messageType: FileOperationResultMessageType) {
    SUCCESS(0, FileOperationResultMessageType.SUCCESS),
    CONTAINER_STATE_PROBLEM(1, FileOperationResultMessageType.FAIL),
    CANCELED(2, FileOperationResultMessageType.CANCEL),
    SOURCE_DIRECTORY_REMOVE_FAIL(3, FileOperationResultMessageType.FAIL),
    FILENAME_NOT_ALLOWED(5, FileOperationResultMessageType.FAIL),
    SOURCE_NOT_EXIST(6, FileOperationResultMessageType.FAIL),
    FILE_MOVE_FAIL(7, FileOperationResultMessageType.FAIL),
    STORAGE_FULL(8, FileOperationResultMessageType.STORAGE_FULL),
    REMOTE_EXCEPTION(10, FileOperationResultMessageType.FAIL),
    POLICY_NOT_ALLOWED(11, FileOperationResultMessageType.FAIL),
    FILE_REGISTRATION_EXCEPTION(12, FileOperationResultMessageType.FAIL),
    PERMISSIONS_DENIED(13, FileOperationResultMessageType.FAIL),
    ANDROID_FILE_PATH(100, FileOperationResultMessageType.ANDROID_FILE_PATH),

    // Posix Error Code
    NO_SUCH_FILE_OR_DIRECTORY(2 * -1, FileOperationResultMessageType.FAIL),
    PERMISSION_DENIED(13 * -1, FileOperationResultMessageType.FAIL),
    DEVICE_OR_RESOURCE_BUSY(16 * -1, FileOperationResultMessageType.FAIL),
    NO_SPACE_LEFT_ON_DEVICE(28 * -1, FileOperationResultMessageType.STORAGE_FULL),
    FILE_NAME_TOO_LONG(36 * -1, FileOperationResultMessageType.FAIL),

    // FileOperation
    NO_AVAILABLE_FILE_TO_MOVE(-200000, FileOperationResultMessageType.FAIL_NO_FILES),

    PERSONA_NOT_RUNNING_OR_NOT(-1000001, FileOperationResultMessageType.FAIL),

    //Unknown
    OCCUR_UNKNOWN_EXCEPTION(-10000, FileOperationResultMessageType.FAIL),

    ;

    companion object {
        /**
         * Scans the entries in declaration order. first throws when nothing matches, and the catch
         * turns that into OCCUR_UNKNOWN_EXCEPTION. For example, get(-28) gives
         * NO_SPACE_LEFT_ON_DEVICE, while get(4) gives the unknown entry.
         */
        fun get(code: Int): FileOperationResult {
            return try {
                values().first { it.code == code }
            } catch (e: NoSuchElementException) {
                OCCUR_UNKNOWN_EXCEPTION
            }
        }
    }
}
