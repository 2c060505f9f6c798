/*
 * Declares a check of an action and an optional FileOperationInfo, plus the FileOperationRequest
 * that an implementation exposes.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest

interface FileOperationWorkerValidator {

    fun validateFileOperationInfo(action: String?, fileOperationInfo: FileOperationInfo?): Boolean

    val fileOperationRequest: FileOperationRequest
}
