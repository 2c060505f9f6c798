/*
 * Declares the suspend cloud operations used by backup and restore: checking account linkage,
 * picking APK and non-APK upload items, registering and uploading items, reading storage, devices
 * and a device's item lists, downloading an item into a directory with progress callbacks,
 * deleting a device's backup, and sending statistics.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import java.io.File
import java.io.IOException

interface CloudRequest {
    suspend fun isOneDriveLinked(): Boolean
    suspend fun getApkUploadItems(backupItems: List<CloudItem>): List<CloudItem>
    suspend fun getNonApkUploadItems(backupItems: List<CloudItem>): List<CloudItem>
    suspend fun setItems(uploadItems: List<CloudItem>)
    suspend fun getCloudStorage(): CloudStorage
    /**
     * The body streams the file itself and reports progress through its own listener.
     */
    suspend fun uploadFile(fileRequestBody: FileRequestBody)
    suspend fun deleteBackup(deviceId: String)
    suspend fun getDevices(): List<Device>
    suspend fun getItems(targetDeviceId: String): List<Item>
    suspend fun getAppItems(targetDeviceId: String): List<Item>
    @Throws(IOException::class)
    suspend fun downloadItem(
        item: CloudItem, deviceId: String,
        downloadDirectory: File,
        downloadItemListener: DownloadItemListener
    )
    /**
     * Each statistics call takes two data sets, one for the folder and one for its apps.
     */
    suspend fun sendBackupStatistics(
        secureFolderStatistics: CloudStatisticsData,
        secureFolderAppStatistics: CloudStatisticsData
    )
    suspend fun sendRestoreStatistics(
        secureFolderStatistics: CloudStatisticsData,
        secureFolderAppStatistics: CloudStatisticsData
    )
}
