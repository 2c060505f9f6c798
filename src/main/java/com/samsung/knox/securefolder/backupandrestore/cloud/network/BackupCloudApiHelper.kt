/*
 * Declares the backup operations over the cloud API, most of them authorized by AuthData: checking
 * OneDrive linkage, getting upload URLs for a chunk of items, uploading files, sending items, and
 * deleting a device's backup. setBackupTime and cancelUpload do not suspend.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData

interface BackupCloudApiHelper {
    suspend fun isOneDriveLinked(authData: AuthData): Boolean
    suspend fun setItems(authData: AuthData, cid: String, uploadItems: List<CloudItem>)
    suspend fun createUploadUrlList(
            authData: AuthData,
            chunkedItems: List<CloudItem>,
            cid: String
    ): MutableList<CloudItem>

    suspend fun uploadFile(authData: AuthData, fileRequestBody: FileRequestBody)

    fun setBackupTime(backupTime: Long)

    fun cancelUpload()
    suspend fun deleteBackup(authData: AuthData, cid: String, deviceId: String)
}
