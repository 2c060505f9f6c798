/*
 * Suspending contract to upload CloudItems through an UploadListener, possibly throwing
 * IOException, with cancelUpload as a separate call.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import java.io.IOException

interface CloudUpload {
    @Throws(IOException::class)
    suspend fun uploadItems(backupItems: List<CloudItem>, uploadListener: UploadListener)

    fun cancelUpload()
}
