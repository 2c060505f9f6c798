/*
 * Maps integer result codes from file operations to named outcomes, each tagged with a message
 * type that groups them for user feedback. Callers pass a raw code to get, which scans the entries
 * in declaration order and returns the one with that code, falling back to OCCUR_UNKNOWN_EXCEPTION
 * when none matches.
 */
package com.samsung.knox.securefolder.rcpcomponents.constant

import java.util.NoSuchElementException

enum class FileOperationResult(
    val code: Int,
    val messageType: FileOperationResultMessageType
) {
    SUCCESS(0, FileOperationResultMessageType.SUCCESS),
    CONTAINER_STATE_PROBLEM(1, FileOperationResultMessageType.FAIL),
    CANCELED(2, FileOperationResultMessageType.CANCEL),
    SOURCE_DIRECTORY_REMOVE_FAIL(3, FileOperationResultMessageType.FAIL),
    FILENAME_NOT_ALLOWED(5, FileOperationResultMessageType.FAIL),
    SOURCE_NOT_EXIST(6, FileOperationResultMessageType.FAIL),
    FILE_MOVE_FAIL(7, FileOperationResultMessageType.FAIL),
    /**
     * STORAGE_FULL and NO_SPACE_LEFT_ON_DEVICE share one message type, so both codes fall into the
     * same message group.
     */
    STORAGE_FULL(8, FileOperationResultMessageType.STORAGE_FULL),
    REMOTE_EXCEPTION(10, FileOperationResultMessageType.FAIL),
    POLICY_NOT_ALLOWED(11, FileOperationResultMessageType.FAIL),
    FILE_REGISTRATION_EXCEPTION(12, FileOperationResultMessageType.FAIL),
    PERMISSIONS_DENIED(13, FileOperationResultMessageType.FAIL),
    ANDROID_FILE_PATH(100, FileOperationResultMessageType.ANDROID_FILE_PATH),
    NO_SUCH_FILE_OR_DIRECTORY(-2, FileOperationResultMessageType.FAIL),
    PERMISSION_DENIED(-13, FileOperationResultMessageType.FAIL),
    DEVICE_OR_RESOURCE_BUSY(-16, FileOperationResultMessageType.FAIL),
    NO_SPACE_LEFT_ON_DEVICE(-28, FileOperationResultMessageType.STORAGE_FULL),
    FILE_NAME_TOO_LONG(-36, FileOperationResultMessageType.FAIL),
    NO_AVAILABLE_FILE_TO_MOVE(-200000, FileOperationResultMessageType.FAIL_NO_FILES),
    PERSONA_NOT_RUNNING_OR_NOT(-1000001, FileOperationResultMessageType.FAIL),
    OCCUR_UNKNOWN_EXCEPTION(-10000, FileOperationResultMessageType.FAIL);

    companion object {
        fun get(it: Int): FileOperationResult {
            return try {
                // Codes are distinct, so at most one entry matches; an unlisted code such as 4
                // makes first throw.
                values().first { value -> value.code == it }
            } catch (exception: NoSuchElementException) {
                OCCUR_UNKNOWN_EXCEPTION
            }
        }
    }
}
