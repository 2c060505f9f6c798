/*
 * Records the folders and MIME types of successful items, reads them back as text, clears them and
 * sends a folder preference update.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.common.util.MimeType

interface FileOperationResultUpdate {
    fun updateFolderPreference(preferenceMessage: String, destContainerId: Int)
    fun addSuccessInfo(directoryPath: String, mimeType: MimeType)
    fun getSuccessDirectoryPath(): String
    fun getSuccessMimeType(): String
    fun clear()
}
