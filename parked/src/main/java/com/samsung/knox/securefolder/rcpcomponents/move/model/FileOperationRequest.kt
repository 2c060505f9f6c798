package com.samsung.knox.securefolder.rcpcomponents.move.model

interface FileOperationRequest {
    fun isValidate(): Boolean
    fun isMoveFilesAllowed(): Boolean
    fun isAlivePrivacy(): Boolean
    fun isFromSamsungNote(): Boolean
    fun isCloudFile(filepath: String): Boolean
    fun getCloudFileCount(): Int
    fun getTotalCount(): Int
    fun isCopyToSecureFolder(): Boolean
    fun isMoveToPersonal(): Boolean
    fun isAddFilesViewModel(): Boolean
    fun getSessionId(): Long
    /**
     * Paths and class name are nullable here, unlike in FileOperationInfo, so callers must check
     * for null.
     */
    val srcFilePaths: java.util.ArrayList<String?>?
    val isMoveOperation: Boolean
    val translatedDestFilePaths: java.util.ArrayList<String?>?
    val destContainerId: Int
    val srcContainerId: Int
    val srcClassName: String?
    val requestApp: Int
    val isContainerIdValid: Boolean
}
