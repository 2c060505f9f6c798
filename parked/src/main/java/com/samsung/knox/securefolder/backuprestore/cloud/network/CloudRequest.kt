/*
 * Declares the cloud operations that backup and restore depend on: getting and setting auth data,
 * storage info, item and device listings, upload preparation and upload, download, backup
 * deletion, block lists, a link check, and cancelling transfers. The @Throws annotations tell Java
 * callers which checked exceptions to expect. Listing and auth methods are plain functions, while
 * transfers and changes are suspend functions.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.backuprestore.cloud.DownloadItemListener
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Device
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Item
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.AuthData
import java.io.File
import java.io.IOException

@Suppress("MemberVisibilityCanBePrivate")
interface CloudRequest {

    fun getAuthData(): AuthData

    fun setAuthData(authData: AuthData)

    @Throws(IllegalStateException::class)
    fun getCloudStorageInfo(): CloudStorageInfo

    /**
     * Both listings take the target device id.
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun getAppItems(targetDeviceId: String): List<Item>

    @Throws(IllegalStateException::class, IOException::class)
    fun getItems(targetDeviceId: String): List<Item>

    fun getDevices(): List<Device>

    @Throws(IOException::class)
    suspend fun setItems(uploadItems: List<CloudItem>)

    @Throws(IOException::class)
    suspend fun deleteBackup(device: BackupDevice)

    /**
     * The file is written under downloadDirectory for the given device, and results are reported
     * to downloadItemListener.
     */
    @Throws(IOException::class, IllegalStateException::class)
    suspend fun downloadItem(item: CloudItem, deviceId: String, downloadDirectory: File, downloadItemListener: DownloadItemListener)

    @Throws(IOException::class, IllegalStateException::class)
    suspend fun isOneDriveLinked(): Boolean

    @Throws(IOException::class, IllegalStateException::class)
    suspend fun getBlockList(ctid: String): List<String>

    /**
     * Both methods take the same backup item list and return items to upload, split into APK and
     * non-APK items.
     */
    @Throws(IOException::class)
    suspend fun getApkUploadItems(backupItems: List<CloudItem>): List<CloudItem>

    @Throws(IOException::class)
    suspend fun getNonApkUploadItems(backupItems: List<CloudItem>): List<CloudItem>
    @Throws(IOException::class)
    suspend fun uploadFile(fileRequestBody: FileRequestBody)

    /**
     * Download and upload are cancelled separately, so stopping one leaves the other running.
     */
    fun cancelDownload()

    fun cancelUpload()
}
