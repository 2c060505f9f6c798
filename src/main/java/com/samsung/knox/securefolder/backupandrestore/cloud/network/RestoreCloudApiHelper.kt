/*
 * Declares the restore-side cloud operations. These are listing backed-up devices, listing the
 * items for a cid and device, and downloading one item into a directory while reporting to a
 * listener. Every suspending method takes AuthData. cancelDownload is not suspending, so it can be
 * called from outside a coroutine.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import java.io.File
import java.io.IOException

interface RestoreCloudApiHelper {
    /**
     * Declares IOException for Java callers, as download failures may surface that way.
     */
    @Throws(IOException::class)
    suspend fun downloadItem(
        authData: AuthData,
        item: CloudItem,
        deviceId: String,
        downloadDirectory: File,
        downloadItemListener: DownloadItemListener
    )

    fun cancelDownload()

    suspend fun getDevices(authData: AuthData): List<Device>

    suspend fun getItems(
        authData: AuthData,
        cid: String,
        targetDeviceId: String
    ): List<Item>

}
