/*
 * Downloads selected cloud backup items into a restore folder under the app cache, then hands
 * restoration of downloaded items to a helper. The public downloadItems sums the expected bytes,
 * checks local storage, prepares the folder, and fetches non-APK items before APK items, each
 * followed by its optional additional item. The class passes itself to cloudRequest as the
 * DownloadItemListener, so the start and progress callbacks update byte counters it shares with
 * the download loop and report a percentage to the caller's listener. initForDownload resets those
 * counters, so one instance runs one download at a time.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudBackupRestoreDataHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudItemRestoreHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudRestore
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DummyDownloadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.model.RestoreExceptionType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudRestoreImpl(private val cloudRequest: CloudRequest) : KoinComponent,
    CloudRestore, DownloadItemListener {
    private val tag: String = "CloudRestoreImpl"
    private val history: History by inject(named("backupRestoreHistory"))
    private val context: Context by inject()
    private val cloudDirectory: CloudDirectory by inject()
    private val cloudItemRestoreHelper: CloudItemRestoreHelper by inject()
    private val cloudBackupRestoreDataHelper: CloudBackupRestoreDataHelper by inject()
    /**
     * Bytes received across the whole run; progress() raises it, and reCalculatesDownloadedSize
     * rolls it back when an attempt fails with ProtocolException.
     */
    private var downloadedSize = 0L
    private var totalDownloadSize = 0L
    /**
     * Set in start() from getItemSize, so it includes the additional item's size.
     */
    private var currentFileSize = 0L
    private var currentFileDownloadedSize = 0L
    /**
     * Last percentage sent to the listener, kept so progress() reports only when the whole-number
     * value changes.
     */
    private var currentProgress = 0
    private val downloadDirectory: File by lazy { File("${context.cacheDir.path}$RESTORE_ROOT") }
    /**
     * Default no-op listener, so callbacks never need a null check.
     */
    private var downloadListener: DownloadListener = DummyDownloadListener()

    override suspend fun restoreItems(list: List<CloudItem>, restoreListener: RestoreListener) {
        cloudItemRestoreHelper.restoreItems(list, restoreListener)
    }

    override suspend fun downloadItems(
        selectedItems: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener,
    ): List<CloudItem> {
        // Stored on the instance so progress() can reach the caller's listener.
        this.downloadListener = downloadListener

        // Each BackupItem is grouped by the type of its first entry; a BackupItem with an empty
        // items list throws IndexOutOfBoundsException here.
        val nonApkItems = selectedItems.filter { it.items[0].type != ItemType.APK }.flatMap { it.items }
        val apkItems = selectedItems.filter { it.items[0].type == ItemType.APK }.flatMap { it.items }
        totalDownloadSize = calculateDownloadSize(nonApkItems, apkItems)

        // downloadStart fires before the storage checks, so the listener can see a start even when
        // a RestoreException follows.
        downloadListener.downloadStart(totalDownloadSize)
        if (!cloudDirectory.isAvailableStorage(totalDownloadSize)) {
            history.e(tag, "startRestore() - isAvailableStorage() is false!")
            throw RestoreException(RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE)
        }
        if (!initForDownload()) {
            history.e(tag, "startRestore() - initForDownload() is false!")
            throw RestoreException(RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE)
        }

        // Non-APK items download before APK items, and the returned list keeps that order.
        downloadItems(nonApkItems, deviceId)
        downloadItems(apkItems, deviceId)
        downloadListener.downloadEnd()
        return nonApkItems + apkItems
    }

    private suspend fun downloadItems(items: List<CloudItem>, deviceId: String) {
        items.forEach { item ->
            downloadListener.startItemDownload(item.type)
            // delay is a suspension point where coroutine cancellation is observed between items.
            delay(1)

            // require throws IllegalArgumentException before any network request is made for the
            // item.
            require(item.fileName.isNotEmpty()) { "File name is empty!" }

            downloadFile(item, deviceId)
            // The additional item downloads right after its parent and was already counted in
            // totalDownloadSize through getItemSize.
            item.additionalItem?.let {
                downloadFile(it, deviceId)
            }
            downloadListener.completeItemDownload(item.type)
        }
    }

    private suspend fun downloadFile(item: CloudItem, deviceId: String) {
        if (item.itemKey.isEmpty()) {
            history.e(tag, "downloadFile() - getItemKey() is empty!, ${item}")
            throw IllegalArgumentException("Item key is empty!")
        }

        // Only ProtocolException is retried. tryCount runs from 0 to 4, and a failure at 4
        // (MAX_RETRY_COUNT - 1) becomes a NETWORK error. Every other exception ends the loop at
        // once.
        for (tryCount in 0 until MAX_RETRY_COUNT) {
            // A cancelled download returns without error, so the caller still calls
            // completeItemDownload for this item.
            if (cloudBackupRestoreDataHelper.downloadCanceled) {
                history.i(tag, "downloadFile() - cancelDownload return!")
                return
            }

            try {
                cloudRequest.downloadItem(item, deviceId, downloadDirectory, this)
                return
            } catch (e: ProtocolException) {
                history.e(
                    tag,
                    "downloadFile() - downloadItem() retry!, try count[$tryCount / $MAX_RETRY_COUNT], ProtocolException[${e.message}]"
                )
                // Removes the bytes counted for the failed attempt, so a retry does not count them
                // twice toward progress.
                reCalculatesDownloadedSize()
                if (tryCount == MAX_RETRY_COUNT - 1) {
                    throw RestoreException(RestoreExceptionType.NETWORK)
                }
            } catch (e: IOException) {
                // An IOException raised after cancellation is treated as the cancellation itself,
                // not as a network failure.
                if (cloudBackupRestoreDataHelper.downloadCanceled) {
                    history.i(tag, "downloadFile() - IOException by cancelDownload!")
                    return
                }
                throw RestoreException(RestoreExceptionType.NETWORK)
            } catch (e: CancellationException) {
                history.w(tag, "downloadFile() - CancellationException[${e.message}]")
                throw e
            } catch (e: Exception) {
                history.t(e)
                history.e(
                    tag,
                    "downloadFile() - downloadItem() fail!, try count[$tryCount], Exception[${e.message}]"
                )
                throw RestoreException(RestoreExceptionType.GENERAL)
            }
        }
    }

    private fun calculateDownloadSize(
        nonApkItems: List<CloudItem>,
        apkItems: List<CloudItem>,
    ): Long {
        val nonApkItemsSize = getItemsSize(nonApkItems)
        val apkItemsSize = getItemsSize(apkItems)
        return (nonApkItemsSize + apkItemsSize).also {
            history.d(
                tag,
                "calculateDownloadSize() - totalSize[$it], nonApkItemsSize[$nonApkItemsSize], apkItemsSize[$apkItemsSize]"
            )
        }
    }

    private fun getItemsSize(items: List<CloudItem>): Long {
        return items.sumOf { item -> getItemSize(item) }
    }

    /**
     * For example, size 300 with an additional item of 200 gives 500.
     */
    private fun getItemSize(item: CloudItem): Long {
        val size = item.size
        val additionalItem = item.additionalItem
        return if (additionalItem != null) {
            size + additionalItem.size
        } else {
            size
        }
    }

    companion object {
        private const val RESTORE_ROOT = "/restore"
        private const val MAX_RETRY_COUNT = 5
        /**
         * Byte divisors used only to format the sizes in log text.
         */
        private const val ONE_KB_SIZE = 1024L
        private const val ONE_MB_SIZE = 1048576L
    }

    private fun initForDownload(): Boolean {
        val initDirectory = cloudDirectory.initDirectory(downloadDirectory)
        // Resets the counters so a second download on the same instance starts progress from zero.
        downloadedSize = 0L
        currentProgress = 0
        return initDirectory
    }

    override fun start(cloudItem: CloudItem) {
        currentFileSize = getItemSize(cloudItem)
        currentFileDownloadedSize = 0L
    }

    override fun progress(cloudItem: CloudItem, downloadSize: Int) {
        downloadedSize += downloadSize
        currentFileDownloadedSize += downloadSize
        // Progress is measured against the whole run, not the current file. For example, 250 of
        // 1000 bytes gives 25.
        val progress = ((downloadedSize.toDouble() / totalDownloadSize) * 100).toInt()
        // Reporting only when the integer percentage changes limits listener updates to at most
        // one per percentage point.
        if (currentProgress != progress) {
            currentProgress = progress
            downloadListener.updateDownloadedProgress(
                BackupRestoreProgressData(
                    tag,
                    currentProgress,
                    downloadedSize,
                    totalDownloadSize
                )
            )
            history.d(
                tag,
                "DownloadItemListener::progress() - currentProgress[$currentProgress], downloadSize[${getCurrentFileDownloadSize()}], totalDownloadSize[${getTotalDownloadSize()}], fileName[${cloudItem.fileName}]"
            )
        }
    }

    override fun success(cloudItem: CloudItem) {
        history.i(tag, "DownloadItemListener::success(), ${cloudItem}")
    }

    override fun cancel(cloudItem: CloudItem) {
        history.i(tag, "DownloadItemListener::cancel(), ${cloudItem}")
    }

    private fun reCalculatesDownloadedSize() {
        // Subtracts the bytes counted for the current file since the last start() call.
        downloadedSize -= currentFileDownloadedSize
    }

    private fun getCurrentFileDownloadSize(): String {
        // The unit is chosen from the total download size, not the current file's size. Integer
        // division truncates, so 1536 bytes shows as 1 KB.
        return if (totalDownloadSize < ONE_MB_SIZE) {
            "${currentFileDownloadedSize / ONE_KB_SIZE}/${currentFileSize / ONE_KB_SIZE} KB"
        } else {
            "${currentFileDownloadedSize / ONE_MB_SIZE}/${currentFileSize / ONE_MB_SIZE} MB"
        }
    }

    private fun getTotalDownloadSize(): String {
        return if (totalDownloadSize < ONE_MB_SIZE) {
            "${downloadedSize / ONE_KB_SIZE}/${totalDownloadSize / ONE_KB_SIZE} KB"
        } else {
            "${downloadedSize / ONE_MB_SIZE}/${totalDownloadSize / ONE_MB_SIZE} MB"
        }
    }
}
