/*
 * Provides a FileOperationRequest whose members all return fixed values: zero counts and session
 * id, -1 for both container ids, false for every flag, empty path lists, and false from
 * isCloudFile for any path.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

class DummyFileOperationRequest : FileOperationRequest {

    override val sessionId: Long
        get() = 0L

    override val srcContainerId: Int
        get() = -1

    override val destContainerId: Int
        get() = -1

    override val isMoveOperation: Boolean
        get() = false

    /**
     * Each read builds a new empty list, so anything added to it is gone on the next access; the
     * same holds for translatedDestFilePaths.
     */
    override val srcFilePaths: ArrayList<String>
        get() = ArrayList()

    override val translatedDestFilePaths: ArrayList<String>
        get() = ArrayList()

    override val totalCount: Int
        get() = 0

    override val cloudFileCount: Int
        get() = 0

    override val isAlivePrivacy: Boolean
        get() = false

    override val isAddFilesViewModel: Boolean
        get() = false

    override val isFromSamsungNote: Boolean
        get() = false

    override fun isCloudFile(filepath: String): Boolean {
        return false
    }

    override val isCopyToSecureFolder: Boolean
        get() = false

    override val isContainerIdValid: Boolean
        get() = false

    override val isMoveToPersonal: Boolean
        get() = false

    override val isMoveFilesAllowed: Boolean
        get() = false

    override val isValidate: Boolean
        get() = false
}
