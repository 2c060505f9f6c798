/*
 * Adapts the CloudRequest calls onto SamsungCloudHelper and routes item work to one of two
 * container ids: SECURE_APP_CID for APK items and SECURE_CID for everything else. Item listing,
 * upload-URL creation and item registration pick their container here. Device listing, file
 * upload, download, deletion, storage info and statistics pass straight through to the helper.
 * Collaborators come from Koin lazily with synchronized initialization, so each is resolved on
 * first use.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudStorageFactory
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.SamsungCloudHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

class CloudRequestImpl : CloudRequest, KoinComponent {
    private val tag = CloudRequestImpl::class.java.simpleName
    /**
     * Named "backupRestoreHistory" logger, used only by deleteBackup and the error path of
     * isOneDriveLinked.
     */
    private val history by inject<History>(named("backupRestoreHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val cloudStorageFactory by inject<CloudStorageFactory>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val systemWrapper by inject<SystemWrapper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val samsungCloudHelper by inject<SamsungCloudHelper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Private overloads take the container id explicitly; the public overrides below fix it to the
     * app or data container.
     */
    private suspend fun getItems(cid: String, targetDeviceId: String): List<Item> {
        return samsungCloudHelper.getItems(cid, targetDeviceId)
    }

    private suspend fun setItems(cid: String, uploadItems: List<CloudItem>, backupTime: Long) {
        samsungCloudHelper.setItems(cid, uploadItems, backupTime)
    }

    /**
     * Empty input returns at once without any helper call, so no request is made for an empty
     * list.
     */
    private suspend fun getUploadUrlList(backupItems: List<CloudItem>, cid: String): List<CloudItem> {
        if (backupItems.isEmpty()) return emptyList()
        val urlItems: MutableList<CloudItem> = mutableListOf()

        // Upload URLs are requested in chunks of 500 items
        for (chunkedItems in backupItems.chunked(500)) {
            // Results are appended in chunk order, so output order follows input order; for
            // example 1,201 items give chunks of 500, 500 and 201 and three helper calls.
            urlItems.addAll(createUploadUrlList(chunkedItems, cid))
        }
        return urlItems
    }

    private suspend fun createUploadUrlList(chunkedItems: List<CloudItem>, cid: String): List<CloudItem> {
        return samsungCloudHelper.createUploadUrlList(cid, chunkedItems)
    }

    override suspend fun getAppItems(targetDeviceId: String): List<Item> {
        return getItems(SamsungAccountAuthConst.SECURE_APP_CID, targetDeviceId)
    }

    override suspend fun getDevices(): List<Device> {
        return samsungCloudHelper.getDevices()
    }

    override suspend fun getItems(targetDeviceId: String): List<Item> {
        return getItems(SamsungAccountAuthConst.SECURE_CID, targetDeviceId)
    }

    /**
     * Registers one upload batch in two containers: items whose type is ItemType.APK go to the app
     * container, and items for which isApkType() is false go to the data container.
     */
    override suspend fun setItems(uploadItems: List<CloudItem>) {
        val apkItems: MutableList<CloudItem> = mutableListOf()
        uploadItems.forEach { cloudItem: CloudItem ->
            if (cloudItem.type == ItemType.APK) apkItems.add(cloudItem)
        }
        val dataItems: MutableList<CloudItem> = mutableListOf()
        uploadItems.forEach { cloudItem: CloudItem ->
            if (!cloudItem.isApkType()) dataItems.add(cloudItem)
        }

        // Read once so both containers get the same backupTime value for this batch.
        val backupTime = systemWrapper.currentTimeMillis()

        // The app container is written before the data container; with no catch here, an exception
        // from this call skips the data call and propagates to the caller.
        setItems(SamsungAccountAuthConst.SECURE_APP_CID, apkItems, backupTime)
        setItems(SamsungAccountAuthConst.SECURE_CID, dataItems, backupTime)
    }

    override suspend fun uploadFile(fileRequestBody: FileRequestBody) {
        samsungCloudHelper.uploadFile(fileRequestBody)
    }

    override suspend fun deleteBackup(deviceId: String) {
        // Logs the target device id before the deletion request, so the history shows the attempt
        // even if the helper throws.
        history.i(tag, "deleteBackup($deviceId)")
        samsungCloudHelper.deleteBackup(deviceId)
    }

    /**
     * The declared IOException is visible to Java callers; the single item is handed to the
     * helper's downloadItems together with the listener that receives progress.
     */
    @Throws(IOException::class)
    override suspend fun downloadItem(item: CloudItem, deviceId: String, downloadDirectory: File, downloadItemListener: DownloadItemListener) {
        samsungCloudHelper.downloadItems(item, deviceId, downloadDirectory, downloadItemListener)
    }

    override suspend fun getCloudStorage(): CloudStorage {
        // The helper's raw storage info is turned into a CloudStorage by the injected factory.
        return cloudStorageFactory.create(samsungCloudHelper.getCloudStorageInfo())
    }

    override suspend fun sendBackupStatistics(secureFolderStatistics: CloudStatisticsData, secureFolderAppStatistics: CloudStatisticsData) {
        samsungCloudHelper.sendBackupStatistics(secureFolderStatistics, secureFolderAppStatistics)
    }

    override suspend fun sendRestoreStatistics(secureFolderStatistics: CloudStatisticsData, secureFolderAppStatistics: CloudStatisticsData) {
        samsungCloudHelper.sendRestoreStatistics(secureFolderStatistics, secureFolderAppStatistics)
    }

    override suspend fun getNonApkUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        // Non-APK items get upload URLs from the data container.
        return getUploadUrlList(backupItems, SamsungAccountAuthConst.SECURE_CID)
    }

    override suspend fun getApkUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        // APK items get upload URLs from the app container.
        return getUploadUrlList(backupItems, SamsungAccountAuthConst.SECURE_APP_CID)
    }

    override suspend fun isOneDriveLinked(): Boolean {
        // Any Exception from the helper is recorded in history, both the throwable and its
        // message, and reported as false, so callers see a failure the same as an unlinked
        // account.
        return try {
            samsungCloudHelper.isOneDriveLinked()
        } catch (ex: Exception) {
            history.t(ex)
            history.i(tag, "isOneDriveLinked() - error message[${ex.message}]")
            false
        }
    }

    companion object
}
