/*
 * Supplies a FileOperationRequest in which every value is a fixed default: zero for the session,
 * app and counts, empty path lists, an empty class name, -1 for both container ids and false for
 * every flag. Each getter builds its value on every read, so each call returns a new list rather
 * than a shared one.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.model

/**
 * Dummy implementation of FileOperationRequest interface
 */
class DummyFileOperationRequest : FileOperationRequest {
    override val sessionId: Long
        get() = 0
    override val requestApp: Int
        get() = 0
    override val srcFilePaths: ArrayList<String>
        get() = arrayListOf()
    override val translatedDestFilePaths: ArrayList<String>
        get() = arrayListOf()
    /**
     * The container ids are -1 rather than 0, and isContainerIdValid also reports false.
     */
    override val destContainerId: Int
        get() = -1
    override val srcClassName: String
        get() = ""
    override val srcContainerId: Int
        get() = -1

    override val isAddFilesViewModel: Boolean
        get() = false

    override val totalCount: Int
        get() = 0

    override val isFromSamsungNote: Boolean
        get() = false

    override val isCopyToSecureFolder: Boolean
        get() = false

    override val isAlivePrivacy: Boolean
        get() = false

    override val isContainerIdValid: Boolean
        get() = false
    override val isMoveFilesAllowed: Boolean
        get() = false
    override val isMoveToPersonal: Boolean
        get() = false
    override val cloudFileCount: Int
        get() = 0

    override val isMoveOperation: Boolean
        get() = false
    override val isValidate: Boolean
        get() = false

    /**
     * No path counts as a cloud file, which matches cloudFileCount being 0.
     */
    override fun isCloudFile(filepath: String): Boolean {
        return false
    }
}
