/*
 * Declares a suspending upload of cloud items that reports to a listener, plus a separate cancel
 * call.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface CloudUpload {
    suspend fun uploadItems(backupItems: List<CloudItem>, uploadListener: UploadListener)
    fun cancelUpload()
}
