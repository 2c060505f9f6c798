/*
 * Suspend-function contract for cloud service calls: quota, upload URL creation, file upload, item
 * metadata, commit, statistics, device listing, download, deletion and OneDrive link status. Every
 * call suspends, so it must run inside a coroutine.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.UploadFileResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import java.io.InputStream

interface SamsungCloudApiHelper {

    /**
     * The result is nullable, so callers must check for null before reading quota fields.
     */
    suspend fun getQuotaDetails(): CloudStorageInfo?

    suspend fun backupStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    )

    suspend fun commitBackup(cid: String)

    suspend fun uploadFile(fileRequestBody: FileRequestBody)

    /**
     * Works on one chunk of items under one cid per call, and the returned list may be null.
     */
    suspend fun createUploadUrl(
        cid: String,
        chunkedItems: List<CloudItem>
    ): List<UploadFileResponse>?

    suspend fun setMultipleItems(cid: String, uploadItems: List<CloudItem>, backupTime: Long)

    /**
     * The return type is non-null, so an implementation reports no items with an empty list.
     */
    suspend fun getPreviewItems(cid: String, deviceId: String): List<Item>

    /**
     * Takes the secure cid and the secure-app cid statistics together, in the same shape as
     * backupStatistics.
     */
    suspend fun restoreStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    )

    suspend fun getDevices(): List<Device>?

    suspend fun downloadFile(item: CloudItem, deviceId: String): InputStream?

    suspend fun deleteBackup(deviceId: String)

    /**
     * The result is nullable, so callers handle null before reading the link status.
     */
    suspend fun getOneDriveLinkedStatus(): OneDriveStatusResponse?
}
