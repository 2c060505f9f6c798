/*
 * Uploads a list of cloud backup items and reports overall percentage progress to an
 * UploadListener. uploadItems first asks CloudRequest for upload targets, with APK items and other
 * items requested separately, and raises an error if the counts differ. It then resets the
 * progress counters and processes the returned items one at a time. Items with an empty upload url
 * are counted as fully sent without any network call. Every other item gets a FileRequestBody that
 * has this object as its UploadItemListener, so byte counts flow back through partialUploadItem
 * into progress. cancelUpload sets a flag that is checked between items and also forwards the
 * cancellation to CloudRequest.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.DummyUploadListener
import com.samsung.knox.securefolder.backuprestore.cloud.network.FileRequestBody
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class CloudUploadImpl (
    private val cloudRequest: CloudRequest
): KoinComponent, CloudUpload, UploadItemListener {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Checked only before each item starts, so an item already uploading is stopped only through
     * cloudRequest.cancelUpload.
     */
    private var cancelUpload = false
    /**
     * Placeholder listener used until uploadItems assigns the caller's listener.
     */
    private var uploadListener: UploadListener = DummyUploadListener()

    private var totalUploadSize = 0L
    private var uploadSize = 0L
    private var currentProgress = 0

    private var currentFileSize = 0L
    private var currentFileUploadSize = 0L

    override suspend fun uploadItems(
        backupItems: List<CloudItem>, uploadListener: UploadListener
    ) {
        if (backupItems.isEmpty()) {
            history.e(tag, "uploadItems() - backupItems is empty!")
            return
        }

        cancelUpload = false
        this.uploadListener = uploadListener

        // The result lists APK items first and then the rest, so the upload order can differ from
        // the order of backupItems. The check below compares only counts, not which items came
        // back.
        val uploadItems = getUploadItems(backupItems)
        if (uploadItems.size != backupItems.size) {
            error("could not get url/tokens for all items")
        }

        initProgressValue(backupItems)
        history.d(tag, "uploadItems() - uploadItems size[${backupItems.size}], totalUploadSize[${totalUploadSize}]")
        uploadListener.uploadStart(totalUploadSize)

        for (uploadItem in uploadItems) {
            if (cancelUpload) {
                history.i(tag, "uploadItems() - cancelUpload")
                break
            }

            // Items without an upload url are not sent; they only count towards the progress
            if (uploadItem.uploadUrl.isEmpty()) {
                duplicateItem(uploadItem)
                continue
            }

            uploadToServer(uploadItem)
        }
    }

    private suspend fun getUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        val uploadItems = mutableListOf<CloudItem>()

        val (apkItems, normalItems) = backupItems.partition { it.isApkType }

        uploadItems.addAll(cloudRequest.getApkUploadItems(apkItems))
        uploadItems.addAll(cloudRequest.getNonApkUploadItems(normalItems))

        return uploadItems
    }

    private fun initProgressValue(backupItems: List<CloudItem>) {
        // Sums every item, including those later skipped for having no url, so skipped items still
        // add their full size to the percentage.
        totalUploadSize = backupItems.sumOf { it.backupFileSize }

        uploadSize = 0L
        currentProgress = 0
        currentFileSize = 0L
    }

    private fun duplicateItem(item: CloudItem) {
        history.d(tag, "duplicateItem() - $item")

        currentFileUploadSize = 0L
        currentFileSize = item.backupFileSize

        progress(item, item.backupFileSize)
    }

    private fun progress(cloudItem: CloudItem, uploadSize: Long) {
        this.uploadSize += uploadSize
        currentFileUploadSize += uploadSize
        // The percentage is truncated toward zero: 512 of 2048 bytes gives 25. When
        // totalUploadSize is 0, the division yields NaN, which toInt turns into 0.
        val tmpProgress = ((this.uploadSize.toDouble() / totalUploadSize.toDouble()) * 100).toInt()

        // The listener and the log are called only when the integer percentage changes, not on
        // every byte chunk.
        if (currentProgress != tmpProgress) {
            currentProgress = tmpProgress
            uploadListener.updateUploadProgress(
                BackupRestoreProgressData(currentProgress, this.uploadSize, totalUploadSize)
            )
            history.d(tag, "UploadItemListener::progress() - cloudItem fileName[${cloudItem.fileName}], " +
                "currentProgress[$currentProgress], uploadSize[${getCurrentFileUploadSize()}], " +
                "totalUploadSize[${getTotalUploadSize()}], fileName[${cloudItem.fileName}]")
        }
    }

    /**
     * Picks KB or MB by the current file's size. Integer division truncates, so a 3 MB file with
     * 1.5 MB sent prints "1/3 MB".
     */
    private fun getCurrentFileUploadSize(): String = if (currentFileSize < UNIT_MB) {
        "${currentFileUploadSize / UNIT_KB}/${currentFileSize / UNIT_KB} KB"
    } else {
        "${currentFileUploadSize / UNIT_MB}/${currentFileSize / UNIT_MB} MB"
    }

    private fun getTotalUploadSize(): String = if (totalUploadSize < UNIT_MB) {
        "${uploadSize / UNIT_KB}/${totalUploadSize / UNIT_KB} KB"
    } else {
        "${uploadSize / UNIT_MB}/${totalUploadSize / UNIT_MB} MB"
    }

    private suspend fun uploadToServer(cloudItem: CloudItem) {
        history.i(tag, "uploadToServer() - $cloudItem")
        val fileRequestBody = createFileRequestBody(cloudItem)
        // The per-file counters are reset before uploadFile runs, so byte callbacks for this item
        // count up from zero.
        startUploadItem(cloudItem)

        cloudRequest.uploadFile(fileRequestBody)
    }

    private fun createFileRequestBody(cloudItem: CloudItem): FileRequestBody {
        // Koin builds the body with the item and this listener as constructor parameters.
        return get(parameters = { parametersOf(cloudItem, this) })
    }

    override fun cancelUpload() {
        cancelUpload = true
        cloudRequest.cancelUpload()
        history.i(tag, "cancelUpload()")
    }

    private fun startUploadItem(item: CloudItem) {
        currentFileSize = item.backupFileSize
        currentFileUploadSize = 0L

        history.d(tag, "startUploadItem() - $item")
    }

    override fun successItem(item: CloudItem) {
        history.i(tag, "successItem() - $item")
    }

    /**
     * Receives a byte delta, which progress adds to both the overall and the per-file totals.
     */
    override fun partialUploadItem(item: CloudItem, size: Long) {
        progress(item, size)
    }

    companion object {
        private const val UNIT_KB = 1024L
        private const val UNIT_MB = 1024L * 1024L
    }
}
