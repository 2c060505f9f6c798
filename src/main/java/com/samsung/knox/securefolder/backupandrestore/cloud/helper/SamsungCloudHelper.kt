/*
 * Declares the suspending cloud operations that backup and restore rely on. They cover listing
 * devices and a device's items under a cid, committing uploaded items with a backup time, and
 * reading storage quota. They also cover getting upload URLs for a chunk of items, uploading a
 * file body, and downloading one item into a directory while reporting through a
 * DownloadItemListener. The rest send backup and restore statistics as two CloudStatisticsData
 * sets, delete a device's backup, and check whether the linked drive service is connected.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import java.io.File
import java.io.IOException

interface SamsungCloudHelper {

    suspend fun getDevices(): List<Device>

    suspend fun getItems(cid: String, deviceId: String): List<Item>

    suspend fun setItems(
        cid: String,
        uploadItems: List<CloudItem>,
        backupTime: Long
    )

    /**
     * May return null, and CloudStorageFactoryImpl.create throws IllegalStateException on null. A
     * caller that passes the result straight to that factory therefore gets an exception instead
     * of zero totals.
     */
    suspend fun getCloudStorageInfo(): CloudStorageInfo?

    suspend fun createUploadUrlList(
        cid: String,
        chunkedItems: List<CloudItem>
    ): List<CloudItem>

    suspend fun uploadFile(fileRequestBody: FileRequestBody)

    @Throws(IOException::class)
    suspend fun downloadItems(
        item: CloudItem,
        deviceId: String,
        downloadDirectory: File,
        downloadItemListener: DownloadItemListener
    )

    suspend fun sendBackupStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    )

    suspend fun sendRestoreStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    )

    suspend fun deleteBackup(deviceId: String)

    suspend fun isOneDriveLinked(): Boolean
}
