/*
 * Maps integer file-operation result codes to named outcomes, each tagged with a private message
 * type that groups them into success, cancel, full storage and failure kinds. The companion get
 * operator turns a raw code into an entry and does not throw for unknown codes.
 */
package com.samsung.knox.securefolder.settings.constant

import java.util.NoSuchElementException

/**
 * Provides possible FileOperation Result Exceptions.
 */
enum class FileOperationResult(val code: Int, private val messageType: FileOperationResultMessageType) {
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

    /**
     * This file is a file on the Android file system.
     */
    ANDROID_FILE_PATH(100, FileOperationResultMessageType.ANDROID_FILE_PATH),

    /**
     * These negative codes carry the names of Linux errno conditions, e.g. -28 for no space left
     * on the device.
     */
    NO_SUCH_FILE_OR_DIRECTORY(-2, FileOperationResultMessageType.FAIL),
    PERMISSION_DENIED(-13, FileOperationResultMessageType.FAIL),
    DEVICE_OR_RESOURCE_BUSY(-16, FileOperationResultMessageType.FAIL),
    NO_SPACE_LEFT_ON_DEVICE(-28, FileOperationResultMessageType.STORAGE_FULL),
    FILE_NAME_TOO_LONG(-36, FileOperationResultMessageType.FAIL),

    NO_AVAILABLE_FILE_TO_MOVE(-200000, FileOperationResultMessageType.FAIL_NO_FILES),
    PERSONA_NOT_RUNNING_OR_NOT(-1000001, FileOperationResultMessageType.FAIL),

    OCCUR_UNKNOWN_EXCEPTION(-10000, FileOperationResultMessageType.FAIL);

    companion object {
        /**
         * get Type from Int
         */
        operator fun get(it: Int): FileOperationResult {
            return try {
                values().first { value -> value.code == it }
            } catch (exception: NoSuchElementException) {
                // Reached for any code not listed, e.g. 9 or 4, so every unknown code collapses
                // into the entry with code -10000.
                OCCUR_UNKNOWN_EXCEPTION
            }
        }
    }
}
