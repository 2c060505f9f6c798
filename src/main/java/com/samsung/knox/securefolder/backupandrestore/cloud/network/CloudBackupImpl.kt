/*
 * Backs up the selected item types in parallel, using one backup handler per type, and uploads the
 * resulting items to cloud storage while reporting upload progress as a percentage. uploadItems
 * first checks that the cloud has enough free space. It then fetches upload targets for APK and
 * non-APK items at the same time, sets the progress totals, and uploads the items one after
 * another until the cancel flag is set. Progress comes from callbacks on this instance and is kept
 * in mutable counters that initProgressValue resets before each upload run. backupItems produces
 * the CloudItem list that uploadItems later consumes.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.backup.CloudItemBackup
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudBackupRestoreDataHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.BackupListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudBackup
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Also serves as the UploadItemListener that each upload request body is built with, so per-item
 * progress flows back into the shared counters below.
 */
class CloudBackupImpl(
    private val cloudRequest: CloudRequest
) : KoinComponent, CloudBackup, UploadItemListener {
    private val tag = "CloudBackupImpl"
    private val history: History by inject(named("backupRestoreHistory"))

    private val dispatcherProvider: DispatcherProvider by inject()
    private val cloudBackupRestoreDataHelper: CloudBackupRestoreDataHelper by inject()

    private var uploadListener: UploadListener = DummyUploadListener()
    /**
     * Running byte count across all items in the current upload run; progress divides it by
     * totalUploadSize.
     */
    private var uploadSize: Long = 0L
    /**
     * The last percentage sent to the listener, kept so that unchanged percentages are not sent
     * again.
     */
    private var currentProgress: Int = 0
    private var currentFileUploadSize: Long = 0L
    private var currentFileSize: Long = 0L
    private var totalUploadSize: Long = 0L

    /**
     * The only item types backupItems accepts; checkItemType rejects any other type.
     */
    private val backupItemList = listOf(
        ItemType.CALENDAR,
        ItemType.CONTACTS,
        ItemType.IMAGE,
        ItemType.AUDIO,
        ItemType.VIDEO,
        ItemType.DOCUMENTS,
        ItemType.SAMSUNGNOTE,
        ItemType.SNOTE,
        ItemType.KNOX_SETTINGS,
        ItemType.APK
    )

    /**
     * Sums the item sizes and compares the sum with free space, which is total allocation minus
     * usage. For example, items of 300 and 500 against 1000 allocated and 300 used give 800 > 700,
     * so it throws with both numbers.
     */
    private suspend fun checkCloudSpace(items: List<CloudItem>) {
        var totalUploadSpace: Long = 0
        items.forEach { item ->
            totalUploadSpace += item.backupFileSize
        }

        // check cloud space
        val cloudStorage = cloudRequest.getCloudStorage()
        // When OneDrive is linked, only Secure Folder usage counts against the allocation;
        // otherwise all usage does.
        val usedCloudSpace = when (isOneDriveLinked()) {
            true -> cloudStorage.secureFolderUsage
            false -> cloudStorage.allUsage
        }
        val availableCloudSpace = cloudStorage.totalAllocated - usedCloudSpace
        if (totalUploadSpace > availableCloudSpace)
            throw createBackupException(totalUploadSpace, availableCloudSpace)
    }

    private fun checkItemType(itemType: ItemType) {
        if (!backupItemList.contains(itemType))
            throw IllegalArgumentException("Unknown item type[$itemType]")
    }

    private fun createBackupException(
        totalUploadSpace: Long,
        availableCloudSpace: Long
    ): BackupException {
        return BackupException(BackupExceptionType.INSUFFICIENT_STORAGE_SPACE).apply {
            uploadSize = totalUploadSpace
            this.availableCloudSpace = availableCloudSpace
        }
    }

    /**
     * Koin builds the request body with the item and this listener as parameters, so the body can
     * report through partialUploadItem and successItem.
     */
    private fun createFileRequestBody(cloudItem: CloudItem): FileRequestBody {
        return getKoin().get {
            parametersOf(
                cloudItem,
                this
            )
        }
    }

    override fun successItem(item: CloudItem) {
        history.i(tag, "successItem() - $item")
    }

    /**
     * Nothing is sent for this item, but its whole size is added to progress at once, so the total
     * still reaches 100 percent.
     */
    private fun duplicateItem(cloudItem: CloudItem) {
        history.d(tag, "duplicateItem() - $cloudItem")
        currentFileUploadSize = 0L
        currentFileSize = cloudItem.backupFileSize
        progress(cloudItem, cloudItem.backupFileSize)
    }

    override fun partialUploadItem(item: CloudItem, size: Long) {
        progress(item, size)
    }

    private fun startUploadItem(cloudItem: CloudItem) {
        currentFileSize = cloudItem.backupFileSize
        currentFileUploadSize = 0L
        history.d(tag, "startUploadItem() - $cloudItem")
    }

    /**
     * Adds the bytes to both the run total and the file total. Example: with totalUploadSize 2000,
     * going from 400 to 500 uploaded gives 25 percent. The listener and log are only called when
     * the integer percentage changes.
     */
    private fun progress(cloudItem: CloudItem, length: Long) {
        uploadSize += length
        val uploadTotalSize = uploadSize
        currentFileUploadSize += length
        val newProgress = ((uploadTotalSize.toDouble() / totalUploadSize.toDouble()) * 100).toInt()

        if (currentProgress != newProgress) {
            currentProgress = newProgress
            uploadListener.updateUploadProgress(
                BackupRestoreProgressData(
                    tag,
                    currentProgress,
                    uploadSize,
                    totalUploadSize
                )
            )
            val progressSize = cloudItem.run { fileName }
            val fileName = cloudItem.run { fileName }
            history.d(
                tag,
                "UploadItemListener::progress() - cloudItem fileName[$progressSize], " +
                        "currentProgress[$currentProgress], uploadSize[$currentFileUploadSizeText], " +
                        "totalUploadSize[$totalUploadSizeText], fileName[$fileName]"
            )
        }
    }

    /**
     * Uses KB below 1 MiB and MB otherwise, with integer division. For example, 1,572,864 bytes
     * uploaded of 3,145,728 prints "1/3 MB".
     */
    private val currentFileUploadSizeText: String
        get() {
            val currentFileSize: Long = currentFileSize
            if (currentFileSize < 1024 * 1024) {
                return (currentFileUploadSize / 1024).toString() + "/" + currentFileSize / 1024 + " KB"
            }
            return (currentFileUploadSize / (1024 * 1024)).toString() + "/" + currentFileSize / (1024 * 1024) + " MB"
        }

    /**
     * Same format as above, applied to the whole run instead of the current file.
     */
    private val totalUploadSizeText: String
        get() {
            val totalUploadSize: Long = totalUploadSize
            if (totalUploadSize < 1024 * 1024) {
                return (uploadSize / 1024).toString() + "/" + totalUploadSize / 1024 + " KB"
            }
            return (uploadSize / (1024 * 1024)).toString() + "/" + totalUploadSize / (1024 * 1024) + " MB"
        }

    /**
     * Both lookups run concurrently on the IO dispatcher. APK results are appended before non-APK
     * ones, so upload order can differ from input order.
     */
    private suspend fun getUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        return withContext(dispatcherProvider.io) {
            val uploadItems: MutableList<CloudItem> = mutableListOf()

            val getApkUploadItemsRequest = async {
                cloudRequest.getApkUploadItems(
                    backupItems.filter { it.isApkType() }
                )
            }
            val getNonApkUploadItemsRequest = async {
                cloudRequest.getNonApkUploadItems(
                    backupItems.filter { !it.isApkType() }
                )
            }
            uploadItems.addAll(getApkUploadItemsRequest.await())
            uploadItems.addAll(getNonApkUploadItemsRequest.await())

            uploadItems
        }
    }

    private suspend fun uploadToServer(cloudItem: CloudItem) {
        history.i(tag, "uploadToServer() - $cloudItem")

        // create request body for the file
        val request = createFileRequestBody(cloudItem)

        // start upload
        startUploadItem(cloudItem)
        // currentFileSize and currentFileUploadSize were reset just above, so progress callbacks
        // during this call count from zero for this file.
        cloudRequest.uploadFile(request)
    }

    /**
     * An empty list only logs and returns, without notifying the listener. A failed space check
     * throws before the listener is stored.
     */
    override suspend fun uploadItems(backupItems: List<CloudItem>, uploadListener: UploadListener) {
        if (backupItems.isEmpty()) {
            history.e(tag, "uploadItems() - backupItems is empty!")
            return
        }

        checkCloudSpace(backupItems)
        this.uploadListener = uploadListener

        // get url/tokens for uploading of all items
        val uploadItems = getUploadItems(backupItems)
        // Only the counts are compared; if they differ, nothing has been uploaded yet.
        if (uploadItems.size != backupItems.size)
            throw IllegalStateException("could not get url/tokens for all items")

        // Totals are taken from backupItems, not from the fetched upload items, so they must be
        // set after the count check above.
        initProgressValue(backupItems)
        history.d(
            tag,
            "uploadItems() - uploadItems size[${backupItems.size}], totalUploadSize[$totalUploadSize]"
        )

        uploadListener.uploadStart(totalUploadSize)

        // upload items
        uploadItems.forEach { item ->
            if (cloudBackupRestoreDataHelper.uploadCanceled) {
                history.i(tag, "uploadItems() - cancelUpload")
                return
            }

            // An empty upload URL sends the item down the duplicate path instead of uploading it.
            if (item.uploadUrl.isEmpty())
                duplicateItem(item)
            else
                uploadToServer(item)
        }
    }

    // for progress
    private fun initProgressValue(backupItem: List<CloudItem>) {
        // currentFileUploadSize is not cleared here because startUploadItem and duplicateItem
        // reset it for each item.
        totalUploadSize = backupItem.map { it.backupFileSize }.sum()
        uploadSize = 0L
        currentProgress = 0
        currentFileSize = 0L
    }

    private suspend fun isOneDriveLinked() = cloudRequest.isOneDriveLinked()

    /**
     * Each type is validated and announced to the listener, then its handler's backup runs as its
     * own async job. An unknown type throws before later types start.
     */
    override suspend fun backupItems(
        selectedItems: Set<ItemType>,
        backupListener: BackupListener
    ): List<CloudItem> {
        return withContext(dispatcherProvider.io) {
            val backupItems: MutableList<CloudItem> = mutableListOf()
            val allBackupJobs: MutableList<Deferred<List<CloudItem>>> = mutableListOf()

            selectedItems.forEach { itemType ->
                history.d(tag, "backupItem() - itemType[$itemType]")
                checkItemType(itemType)
                backupListener.backupStart(itemType)

                // The handler is looked up lazily by the type as qualifier, so it is only resolved
                // when the async job first reads it.
                val itemBackup: CloudItemBackup by inject(named(itemType))
                allBackupJobs.add(
                    async {
                        itemBackup.backup()
                    }
                )
            }
            // wait for backup jobs completion
            allBackupJobs.awaitAll()

            // getCompleted does not suspend here because awaitAll has already finished every job.
            // Results are appended in selection order.
            allBackupJobs.forEach { backupJob ->
                backupItems.addAll(backupJob.getCompleted())
            }

            backupItems
        }
    }

    /**
     * Dependencies are resolved from the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
