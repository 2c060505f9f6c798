/*
 * Declares the answers a file operation request must supply: validity and permission checks, the
 * direction and kind of the operation, the source and destination containers, the paths involved
 * and counts. All members are read-only properties except isCloudFile, which checks one given
 * path.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.model

interface FileOperationRequest {
    val isValidate: Boolean
    val isMoveFilesAllowed: Boolean
    val isAlivePrivacy: Boolean
    val isFromSamsungNote: Boolean
    fun isCloudFile(filepath: String): Boolean
    val cloudFileCount: Int
    val totalCount: Int
    val isCopyToSecureFolder: Boolean
    val isMoveToPersonal: Boolean
    val isAddFilesViewModel: Boolean
    val sessionId: Long
    val srcFilePaths: java.util.ArrayList<String>
    val isMoveOperation: Boolean
    val translatedDestFilePaths: java.util.ArrayList<String>
    val destContainerId: Int
    val srcContainerId: Int
    val srcClassName: String
    val requestApp: Int
    val isContainerIdValid: Boolean
}
