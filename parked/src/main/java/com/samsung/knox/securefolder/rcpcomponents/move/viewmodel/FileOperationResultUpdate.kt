/*
 * Collects destination directories and types of successful files, resets them, and publishes a
 * folder preference message.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.common.util.MimeType

interface FileOperationResultUpdate {
    fun addSuccessInfo(directoryPath: String, mimeType: MimeType)
    fun clear()
    fun updateFolderPreference(preferenceMessage: String, destContainerId: Int)
}
