/*
 * Declares how a list of cloud items becomes a single request for upload URLs.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CreateUploadUrlRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface UploadUrlRequestFactory {
    fun createUploadFileRequest(cloudItems: List<CloudItem>): CreateUploadUrlRequest
}
