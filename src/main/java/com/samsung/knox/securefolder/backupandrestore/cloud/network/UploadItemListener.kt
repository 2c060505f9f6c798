/*
 * Receives upload callbacks per item. FileRequestBody passes each chunk's byte count to
 * partialUploadItem.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface UploadItemListener {
    fun successItem(item: CloudItem?)
    fun partialUploadItem(item: CloudItem?, uploadedBytes: Long)
}
