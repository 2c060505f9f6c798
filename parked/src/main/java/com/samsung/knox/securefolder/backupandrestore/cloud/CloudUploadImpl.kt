/*
 * Uploads backup items through CloudRequest and reports overall byte progress to an
 * UploadListener. uploadItems first fetches upload URLs and tokens for APK and non-APK items in
 * parallel, fails if any is missing, then totals the sizes and sends the items one at a time. The
 * progress counters are shared fields, reset on each call and grown by partialUploadItem.
 * cancelUpload sets a flag that is checked before each item.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DummyUploadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.network.FileRequestBody
import com.samsung.knox.securefolder.backupandrestore.cloud.network.UploadItemListener
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class CloudUploadImpl(private val cloudRequest: CloudRequest) : KoinComponent,
    CloudUpload, UploadItemListener {
    private val tag = "CloudUploadImpl"

    private val history by inject<History>(named("backupRestoreHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()

    private var cancelUpload = false
    /**
     * A no-op default until uploadItems stores the caller's listener.
     */
    private var uploadListener: UploadListener = DummyUploadListener()

    /**
     * The ratio of these two gives the overall percentage.
     */
    private var totalUploadSize = 0L
    private var uploadSize = 0L
    /**
     * The last whole percentage that was sent, so the listener only hears about changes.
     */
    private var currentProgress = 0
    /**
     * These two track the item in progress and are used only in log text.
     */
    private var currentFileSize = 0L
    private var currentFileUploadSize = 0L

    /**
     * Adds a chunk to the overall and per-item counters, and notifies the listener only when the
     * truncated percentage changes. For example, with a total of 4000 bytes, reaching 1000 and
     * then 1010 bytes both give 25, so only the first is reported.
     */
    private fun updateProgress(item: CloudItem, uploadedSize: Long) {
        uploadSize += uploadedSize
        val currentUploadSize = uploadSize
        currentFileUploadSize += uploadedSize

        val progress = (currentUploadSize.toDouble() / totalUploadSize * 100).toInt()
        if (currentProgress != progress) {
            currentProgress = progress
            uploadListener.updateUploadProgress(
                BackupRestoreProgressData(
                    tag, currentProgress, uploadSize, totalUploadSize
                )
            )
            history.d(
                tag,
                "UploadItemListener::progress() - cloudItem fileName[${item.fileName}], currentProgress[$currentProgress]," +
                        " uploadSize[${getCurrentFileUploadSize()}], totalUploadSize[${getTotalUploadSize()}]," +
                        " fileName[${item.fileName}]"
            )
        }
    }

    private fun startUploadItem(item: CloudItem) {
        currentFileSize = item.backupFileSize
        currentFileUploadSize = 0L
        history.d(tag, "startUploadItem() - $item")
    }

    /**
     * Counts an item the server already holds as fully sent in one step, so the progress can still
     * reach 100.
     */
    private fun duplicateItem(item: CloudItem) {
        history.d(tag, "duplicateItem() - $item")
        currentFileUploadSize = 0L
        currentFileSize = item.backupFileSize
        updateProgress(item, item.backupFileSize)
    }

    /**
     * Uses KB below 1 MiB and MB above it. Integer division rounds down, so 1500 of 3000 bytes
     * prints "1/2 KB".
     */
    private fun getCurrentFileUploadSize(): String {
        return if (currentFileSize < 1024 * 1024) {
            "${(currentFileUploadSize / 1024)}/${(currentFileSize / 1024)} KB"
        } else {
            "${(currentFileUploadSize / (1024 * 1024))}/${(currentFileSize / (1024 * 1024))} MB"
        }
    }

    private fun getTotalUploadSize(): String {
        return if (totalUploadSize < 1024 * 1024) {
            "${(uploadSize / 1024)}/${(totalUploadSize / 1024)} KB"
        } else {
            "${(uploadSize / (1024 * 1024))}/${(totalUploadSize / (1024 * 1024))} MB"
        }
    }

    /**
     * Resolved through Koin with the item and this object, which is an UploadItemListener.
     */
    private fun createFileRequestBody(cloudItem: CloudItem): FileRequestBody {
        return get { parametersOf(cloudItem, this) }
    }

    /**
     * Must run before the first item so that percentages use this call's total.
     */
    private fun initProgressValue(backupItems: List<CloudItem>) {
        totalUploadSize = backupItems.map { it.backupFileSize }.sum()
        uploadSize = 0
        currentProgress = 0
        currentFileSize = 0
    }

    private suspend fun uploadToServer(cloudItem: CloudItem) {
        history.i(tag, "uploadToServer() - $cloudItem")
        val requestBody = createFileRequestBody(cloudItem)
        startUploadItem(cloudItem)
        cloudRequest.uploadFile(requestBody)
    }

    /**
     * Returns a list of [CloudItem]s corresponding to [backupItems],
     * which have [CloudItem.uploadUrl]s and tokens loaded
     */
    private suspend fun getUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        // Both lookups run at once on the IO dispatcher. The result lists non-APK items first, not
        // in the input order.
        return withContext(dispatcherProvider.io) {
            val uploadItems = mutableListOf<CloudItem>()
            val apksDeferred = async {
                cloudRequest.getApkUploadItems(backupItems.filter { it.isApkType() })
            }
            val nonApksDeferred = async {
                cloudRequest.getNonApkUploadItems(backupItems.filter { !it.isApkType() })
            }
            val apks = apksDeferred.await()
            uploadItems.addAll(nonApksDeferred.await() + apks)
            uploadItems
        }
    }

    override suspend fun uploadItems(backupItems: List<CloudItem>, uploadListener: UploadListener) {
        if (backupItems.isEmpty()) {
            history.e(tag, "uploadItems() - backupItems is empty!")
            return
        }
        cancelUpload = false
        this.uploadListener = uploadListener

        val uploadItems = getUploadItems(backupItems)
        // Only the counts are compared, and a shortfall aborts the upload before any transfer.
        if (uploadItems.size != backupItems.size) {
            throw IllegalStateException("could not get url/tokens for all items")
        }

        initProgressValue(backupItems)
        history.d(
            tag,
            "uploadItems() - uploadItems size[${backupItems.size}], totalUploadSize[$totalUploadSize]"
        )
        uploadListener.uploadStart(totalUploadSize)

        // Items are sent one after another. Because forEach is inline, the return below exits
        // uploadItems, while return@forEach only skips that item.
        uploadItems.forEach { item ->
            if (cancelUpload) {
                history.i(tag, "uploadItems() - cancelUpload")
                return
            }
            if (item.uploadUrl.isEmpty()) { //check isEmpty is deduplication
                duplicateItem(item)
                return@forEach
            }
            uploadToServer(item)
        }
    }

    /**
     * Stops the loop before its next item and also cancels the transfer already under way.
     */
    override fun cancelUpload() {
        cancelUpload = true
        cloudRequest.cancelUpload()
        history.i(tag, "cancelUpload()")
    }

    /**
     * uploadedSize is a chunk, and it is added to the totals.
     */
    override fun partialUploadItem(item: CloudItem, uploadedSize: Long) {
        updateProgress(item, uploadedSize)
    }

    override fun successItem(item: CloudItem) {
        history.i(tag, "successItem() - $item")
    }
}
