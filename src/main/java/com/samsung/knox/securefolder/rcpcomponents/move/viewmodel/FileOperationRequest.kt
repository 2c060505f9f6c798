/*
 * Describes one file move or copy request as read-only values: the session id, source and
 * destination container ids, source and translated destination paths, counts, origin and privacy
 * flags, and validity checks.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import java.util.ArrayList

interface FileOperationRequest {
    val sessionId: Long
    val isMoveOperation : Boolean
    val srcContainerId : Int
    val destContainerId : Int
    val srcFilePaths : ArrayList<String>
    val translatedDestFilePaths : ArrayList<String>

    val isMoveToPersonal: Boolean
    val isCopyToSecureFolder: Boolean
    val isFromSamsungNote : Boolean

    val isAddFilesViewModel : Boolean
    /**
     * The progress notification shows this as the denominator and passes it to the title data.
     */
    val totalCount : Int
    val cloudFileCount : Int

    val isAlivePrivacy : Boolean

    val isValidate : Boolean
    val isContainerIdValid : Boolean
    val isMoveFilesAllowed : Boolean

    fun isCloudFile(filepath: String): Boolean
}
