/*
 * Shared keys, action strings and size limits for cross-container copy and move requests.
 * FileInfoFactory reads the BUNDLE_IS_DIR and BUNDLE_FILE_SIZE keys from metadata Bundles.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

object FileOperationConst {
    const val ACTION_DUMMY_INTENT = "DUMMY_INTENT"

    const val TASK_COPY_FILES = "TASK_COPY_FILES"
    const val TASK_MOVE_FILES = "TASK_MOVE_FILES"
    const val TASK_UNKNOWN = "TASK_UNKNOWN"

    const val BUNDLE_TASK_NAME = "task"
    const val BUNDLE_SESSION_ID = "sessionId"
    const val BUNDLE_FILE_COUNT = "fileCount"
    const val FILE_OPERATIONS_HANDLER_PERM = "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"

    /**
     * A Long 0 session sentinel, distinct from the Int -1 sentinel used for other ids.
     */
    const val UNKNOWN_SESSION_ID = 0L
    const val UNKNOWN_ID = -1
    const val BUNDLE_SRC_CONTAINER_ID = "srcContainerId"
    const val BUNDLE_DEST_CONTAINER_ID = "destContainerId"
    const val BUNDLE_SRC_FILE_PATHS = "srcFilePaths"
    const val BUNDLE_DEST_FILE_PATHS = "destFilePaths"
    const val BUNDLE_DEST_FILE_PATH = "destFilePath"
    const val BUNDLE_SRC_FILE_PATH = "srcFilePath"
    const val BUNDLE_IS_DIR = "is_dir"
    const val BUNDLE_FILE_SIZE = "file_size"
    const val BUNDLE_LAST_MODIFIED_DATE = "last_modified_date"

    const val BUNDLE_TARGET_ID = "targetId"
    const val BUNDLE_UNLIMITED_MOVE_URI = "unlimitedMoveUri"

    const val BUNDLE_IS_USE_FILE = "isFileCreated"
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, held as an Int.
     */
    const val MINIMUM_INTERNAL_STORAGE_SPACE_FOR_MOVEMENT: Int = 50 * 1024 * 1024

    /**
     * 800 * 1024 = 819,200 bytes.
     */
    const val FILE_OPERATION_BUFFER_SIZE_800K = 800 * 1024

    const val CLOUD_ONLY_FLE_PREFIX = "CLOUD_ONLY/"
    const val BUNDLE_SRC_CLASS_NAME = "sourceClassName"
    const val CLASS_ALIVE_PRIVACY = "aliveprivacy"
    const val CLASS_ADD_FILES_VIEW_MODEL = "AddFilesViewModel"

    /** Copy to SecureFolder directory path */
    const val COPY_TO_SECURE_FOLDER_DIRECTORY = "/storage/emulated/%d/Copy/"

    /**
     * Its key text differs from its constant name, so senders and readers must use this constant
     * rather than the literal.
     */
    const val BUNDLE_IS_MOVE_OPERATION = "mIsMoveOperation"

    const val BROADCAST_INTENT_FOR_SAMSUNG_NOTE_OP_DONE =
        "com.samsung.android.app.notes.model.ACTION_FILE_OPERATIONS_DONE"
    const val BROADCAST_INTENT_FOR_FILE_OP_DONE =
        "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"

    const val ACTION_FILE_OPERATIONS = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS"

    const val BUNDLE_MOVE_TO_FOR = "moveToFor"
    const val BUNDLE_MOVE_TO_PERSONAL = "moveToPersonal"
    const val BUNDLE_MOVE_TO_SECURE_FOLDER = "moveToSecureFolder"

    /**
     * Stored without a leading dot, in the same form as the extensions compared against it.
     */
    const val APK_FILE_EXTENSION = "apk"
}
