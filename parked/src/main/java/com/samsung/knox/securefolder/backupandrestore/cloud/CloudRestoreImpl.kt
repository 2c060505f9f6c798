/*
 * Downloads a chosen set of cloud backup items into a "restore" folder under the app cache, then
 * restores them into Secure Folder by handing each kind of item to a RestoreWork fetched from
 * Koin. downloadItems adds up the sizes, checks local storage, prepares the folder, and downloads
 * non-APK items before APK items through CloudRequest. CloudRequest calls back into this class as
 * a DownloadItemListener, and those callbacks update the shared progress counters. restoreItems is
 * meant to get the list that downloadItems returned: it restores non-app items, asks for a media
 * scan of the copied files, and then restores the APKs and the app layout.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudDirectory
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.CloudItemData
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWork
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.util.concurrent.CancellationException

/**
 * One instance keeps its listeners, progress counters and cancel flag between calls, so a download
 * and the restore that follows it share this state.
 */
internal class CloudRestoreImpl(private val cloudRequest: CloudRequest) : KoinComponent,
    DownloadItemListener, CloudRestore, MediaScannerConnection.OnScanCompletedListener {

    companion object {
        /**
         * This is the number of attempts for each file. Only a ProtocolException uses up an
         * attempt; any other failure leaves the retry loop at once.
         */
        private const val DOWNLOAD_RETRY_COUNT = 5
        /**
         * Unit conversions use integer division, so values are cut down, not rounded. For example,
         * 1536 bytes shows as 1 KB.
         */
        private const val BYTE_TO_KB_SIZE = 1024L
        private const val BYTE_TO_MB_SIZE = 1048576L
    }

    private val tag = "CloudRestoreImpl"

    private val history: History by inject(named("backupRestoreHistory"))
    private val context: Context by inject()
    private val backupRestoreFileMover: BackupRestoreFileMover by inject()
    private val backupRestorePath = BackupRestorePath()
    private val cloudDirectory: CloudDirectory by inject()

    /**
     * Lazy, because the injected context is needed first. Every downloaded file lands here, and
     * pathInside checks every restore source path against this folder.
     */
    private val downloadDirectory: File by lazy {
        File(context.cacheDir.path + "/restore")
    }

    /**
     * Injected once with the download folder and false, then reused by each restoreApkLayout call
     * on this instance.
     */
    private val appLayoutRestore: RestoreWork by inject(named("app")) {
        parametersOf(downloadDirectory.absolutePath, false)
    }

    /**
     * Placeholders until downloadItems and restoreItems store the caller's listeners.
     */
    private var downloadListener: DownloadListener = DummyDownloadListener()
    private var restoreListener: RestoreListener = DummyRestoreListener()

    // datas
    private val mediaScanFilePath = ArrayList<String>()

    // Progress
    private var cancelDownload = false
    /**
     * The sum of every item's size plus its additional item's size. It is the denominator of the
     * percentage in progress().
     */
    private var totalDownloadSize = 0L
    /**
     * Set by start() for each file; the log strings use them. The retry rollback uses
     * currentFileDownloadedSize.
     */
    private var currentFileSize = 0L
    private var currentFileDownloadedSize = 0L
    /**
     * A running byte count across all files. currentProgress is the last whole percentage sent to
     * the listener.
     */
    private var downloadedSize = 0L
    private var currentProgress = 0

    /**
     * The split uses the type of the first CloudItem in each BackupItem, so every BackupItem must
     * be non-empty and hold a single type. An empty items list throws IndexOutOfBoundsException.
     */
    override suspend fun downloadItems(
        selectedItems: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem> {
        // Clears any cancel left from an earlier run; otherwise downloadFile would return before
        // its first attempt.
        cancelDownload = false
        this.downloadListener = downloadListener

        val nonApkBackupItems = selectedItems.filter { it.items[0].type != ItemType.APK }
        val nonApkItems = ArrayList<CloudItem>().also { nonAppItems ->
            nonApkBackupItems.forEach {
                nonAppItems.addAll(it.items)
            }
        }

        val apkBackupItems = selectedItems.filter { it.items[0].type == ItemType.APK }
        val apkItems = ArrayList<CloudItem>().also { appItems ->
            apkBackupItems.forEach {
                appItems.addAll(it.items)
            }
        }

        totalDownloadSize = calculateDownloadSize(nonApkItems, apkItems)
        // The start is reported before the storage checks, so a listener can see downloadStart and
        // then an exception with no downloadEnd.
        this.downloadListener.downloadStart(totalDownloadSize)

        if (!cloudDirectory.isAvailableStorage(totalDownloadSize)) {
            history.e(tag, "startRestore() - isAvailableStorage() is false!")
            throw RestoreException(RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE)
        }

        // Also resets the progress counters. A failure to prepare the folder is reported as
        // insufficient storage too.
        if (!initForDownload()) {
            history.e(tag, "startRestore() - initForDownload() is false!")
            throw RestoreException(RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE)
        }

        // Download files
        downloadItems(nonApkItems, deviceId)
        // APKs download last. The returned list puts APKs first, but the restore steps filter by
        // type, so list order does not decide restore order.
        downloadItems(apkItems, deviceId)

        this.downloadListener.downloadEnd()
        return apkItems + nonApkItems
    }

    private suspend fun downloadItems(items: List<CloudItem>, deviceId: String) {
        for (item in items) {
            // delay is a cancellable suspension point, so a cancelled coroutine stops between
            // items and not only inside a request.
            delay(1)
            require(item.fileName.isNotEmpty()) { "File name is empty!" }
            downloadFile(item, deviceId)
            // The additional item is downloaded right after its main item; its size is already
            // counted in totalDownloadSize.
            item.additionalItem?.let { downloadFile(it, deviceId) }
        }
    }

    /**
     * Non-app items are restored before APKs, and an exception from either step stops everything
     * after it.
     */
    override suspend fun restoreItems(items: List<CloudItem>, restoreListener: RestoreListener) {
        this.restoreListener = restoreListener
        // 1. restore non app items
        restoreNonApkItems(items)
        // 2. restore app items
        restoreApkItems(items)
    }

    override fun progress(item: CloudItem, size: Int) {
        downloadedSize += size
        currentFileDownloadedSize += size

        // For example, 500,000 of 2,000,000 bytes gives 25.0, which becomes 25. The listener is
        // called only when the whole percentage changes, not on every chunk.
        val progress = (downloadedSize.toDouble() / totalDownloadSize.toDouble() * 100).toInt()
        if (currentProgress != progress) {
            currentProgress = progress
            downloadListener.updateDownloadedProgress(BackupRestoreProgressData(tag, currentProgress, downloadedSize, totalDownloadSize))
            history.d(
                tag,
                "DownloadItemListener::progress() - " +
                        "currentProgress[$currentProgress], " +
                        "downloadSize[${getCurrentFileDownloadSize()}], " +
                        "totalDownloadSize[${getTotalDownloadSize()}], " +
                        "fileName[${item.fileName}]"
            )
        }
    }

    override fun start(item: CloudItem) {
        // Zeroing the per-file count here lets a retry roll back only the bytes of the file that
        // failed.
        currentFileSize = getItemSize(item)
        currentFileDownloadedSize = 0
    }

    override fun success(item: CloudItem) {
        history.i(tag, "DownloadItemListener::success(), $item")
    }

    override fun cancel(item: CloudItem) {
        history.i(tag, "DownloadItemListener::cancel(), $item")
    }

    override fun cancelDownload() {
        // The flag is set before the request is aborted, so the IOException that the abort causes
        // is treated as a cancellation in downloadFile, not as a network error.
        cancelDownload = true
        cloudRequest.cancelDownload()
        history.i(tag, "cancelDownload()")
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        history.v(tag, "onScanCompleted() - path[$path]")
    }

    /**
     * The third value tells the APK restore whether the item had an additional file.
     */
    private fun convertCloudItemData(apkItems: List<CloudItem>): List<CloudItemData> {
        return apkItems.map {
            CloudItemData(it.packageName, it.fileName, it.additionalItem != null)
        }
    }

    private fun getCalendarBackupSettingsFilePath(fileName: String): String =
        pathInside(downloadDirectory.absolutePath, fileName)

    /**
     * The parts are joined with no separator, so relativePath must start with File.separator. For
     * example, base "/c/restore" with "/a.jpg" gives "/c/restore/a.jpg". Both "a.jpg" and
     * "/../a.jpg" resolve outside the base and fail require. The joined path is returned as built,
     * not in canonical form.
     */
    private fun pathInside(basePath: String, relativePath: String): String {
        val path = basePath + relativePath
        val base = File(basePath).canonicalPath
        val target = File(path).canonicalPath
        require(target == base || target.startsWith(base + File.separator)) {
            "Path is outside of base directory!"
        }
        return path
    }

    /**
     * Every separator is taken out of the file name, so "/cal/s.xml" becomes "cals.xml", which
     * cannot point into a subfolder.
     */
    private fun getCalendarCachePath(fileName: String): String =
        backupRestorePath.calendarCacheDirectoryPath +
            fileName.replace(File.separator, "")

    /**
     * Both ends go through pathInside, so userIndependentPath must also start with a separator.
     * The destination is kept for the media scan at the end of restoreNonApkItems.
     */
    private fun restoreMediaItem(item: CloudItem) {
        val from = pathInside(downloadDirectory.absolutePath, item.fileName)
        val to = pathInside(backupRestorePath.externalStorageDirectory, item.userIndependentPath)
        backupRestoreFileMover.copyFilesWithinSecureFolder(from, to)
        mediaScanFilePath.add(to)
    }

    private suspend fun restoreNonApkItem(item: CloudItem, hasCalendarSettings: Boolean) {
        restoreListener.startRestoreItem(item.type)
        // The branches are checked in order, and the first predicate that matches wins. An
        // unsupported type throws, which skips all later items and the media scan.
        when {
            item.isMediaType -> restoreMediaItem(item)
            item.isCalendarType -> restoreCalendar(item, hasCalendarSettings)
            item.isContactType -> restoreContact(item)
            item.isNoteType -> restoreNote(item)
            // Settings restore uses the whole download folder, not this item's file.
            item.type == ItemType.KNOX_SETTINGS -> restoreSettings()
            else -> throw IllegalArgumentException("Item type don't support!")
        }
    }

    private suspend fun restoreNonApkItems(items: List<CloudItem>) {
        mediaScanFilePath.clear()
        // Worked out once over the full list, so a CALENDAR item is skipped even if the
        // CAL_SETTINGS item comes after it.
        val hasCalendarSettings = items.any { it.type == ItemType.CAL_SETTINGS }
        items.filterNot { it.isAppType }
            .forEach {
                restoreNonApkItem(it, hasCalendarSettings)
            }
        // Called once after every item, even when nothing was copied. This class gets
        // onScanCompleted, which only logs.
        MediaScannerConnection.scanFile(context, mediaScanFilePath.toTypedArray(), null, this)
    }

    private suspend fun restoreNote(item: CloudItem) {
        createCloudNoteRestoreWork(
            item.fileName
        ).startRestore()
    }

    private suspend fun restoreSettings() {
        createSettingsRestoreWork(
            downloadDirectory.absolutePath + File.separator
        ).startRestore()
    }

    private suspend fun restoreCalendar(item: CloudItem, hasCalendarSettings: Boolean) {
        history.d(tag, "restoreCalendar() - item type[${item.type}], item.fileName[${item.fileName}]")

        // When a settings item exists, the calendar restore runs only once, from the CAL_SETTINGS
        // item, and not again for the CALENDAR item.
        if (hasCalendarSettings && item.type == ItemType.CALENDAR) {
            return
        }

        if (item.type == ItemType.CAL_SETTINGS) {
            val fromPath = getCalendarBackupSettingsFilePath(item.fileName)
            val toPath = getCalendarCachePath(item.fileName)
            // The settings file has to be in the calendar cache before the calendar work starts.
            backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(fromPath, toPath)
        }

        createCalendarRestore().startRestore()
    }

    private suspend fun restoreContact(item: CloudItem) {
        history.d(tag, "restoreContact() - item type[${item.type}], item.fileName[${item.fileName}]")
        // Each contact item fills only the path for its own type and passes an empty string for
        // the other. So a CONTACTS item and a CONTACT_SETTINGS item each start a separate restore.
        val contactsFilePath =
            if (item.type == ItemType.CONTACTS)
                pathInside(downloadDirectory.absolutePath, item.fileName)
            else ""
        val contactsSettingsFilePath =
            if (item.type == ItemType.CONTACT_SETTINGS)
                pathInside(downloadDirectory.absolutePath, item.fileName)
            else ""
        createContactRestoreWork(contactsFilePath, contactsSettingsFilePath
        ).startRestore()
    }

    private fun createCloudNoteRestoreWork(sdocPath: String): RestoreWork =
        getKoin().get<RestoreWork>(named("note")) {
            // The note path must start with a separator; otherwise pathInside rejects it.
            parametersOf(pathInside(downloadDirectory.absolutePath, sdocPath))
        }

    private fun createSettingsRestoreWork(basePath: String): RestoreWork =
        getKoin().get<RestoreWork>(named("settings")) {
            parametersOf(basePath)
        }

    private fun createCalendarRestore(): RestoreWork =
        getKoin().get<RestoreWork>(named("calendar")) {
            parametersOf(downloadDirectory.absolutePath)
        }

    private fun createContactRestoreWork(
        contactFilePath: String, contactSettingsFilePath: String): RestoreWork =
        getKoin().get<RestoreWork>(named("contact")) {
            parametersOf(contactFilePath, contactSettingsFilePath)
        }

    private fun createCloudApkRestoreWork(
        basePath: String,
        cloudItemData: List<CloudItemData>
    ): RestoreWork =
        getKoin().get<RestoreWork>(named("cloudApkRestore")) {
            parametersOf((basePath), cloudItemData)
        }

    /**
     * With no APKs, the app layout restore is skipped as well. Failures from both steps are only
     * logged and are never thrown to the caller.
     */
    private suspend fun restoreApkItems(items: List<CloudItem>) {
        val apkItems = items.filter { it.type == ItemType.APK }
        if (apkItems.isEmpty()) {
            history.i(tag, "restoreApkItems() - apkItems is empty!")
            return
        }

        val failedItems = ArrayList<String>()
        failedItems.addAll(restoreApk(apkItems))
        failedItems.addAll(restoreApkLayout())
        if (failedItems.isNotEmpty()) {
            addHistoryRestoreFailItems(failedItems)
        }
    }

    private suspend fun restoreApk(apkItems: List<CloudItem>): List<String> {
        // The listener is told once for the whole APK batch, not once per APK.
        restoreListener.startRestoreItem(apkItems[0].type)

        // startRestore must finish before failedItems is read, which is why it runs inside also.
        return createCloudApkRestoreWork(
            downloadDirectory.absolutePath,
            convertCloudItemData(apkItems)
        ).also { it.startRestore() }.failedItems
    }

    private suspend fun restoreApkLayout(): List<String> {
        appLayoutRestore.startRestore()
        return appLayoutRestore.failedItems
    }

    private fun getItemsSize(nonApkItems: List<CloudItem>): Long {
        return nonApkItems.fold(0L) { acc, it -> acc + getItemSize(it) }
    }

    /**
     * For example, a 10 MB item with a 2 MB additional item counts as 12 MB.
     */
    private fun getItemSize(item: CloudItem) = item.size + (item.additionalItem?.size ?: 0L)

    private suspend fun downloadFile(item: CloudItem, deviceId: String) {
        if (item.itemKey.isEmpty()) {
            history.e(tag, "downloadFile() - getItemKey() is empty!, $item")
            throw IllegalArgumentException("Item key is empty!")
        }

        // The cancel flag is checked before each attempt, so a cancel during a retry ends the loop
        // without an error.
        for (tryCount in 0 until DOWNLOAD_RETRY_COUNT) {
            if (cancelDownload) {
                history.i(tag, "downloadFile() - cancelDownload return!")
                return
            }
            try {
                cloudRequest.downloadItem(item, deviceId, downloadDirectory, this)
                break
            } catch (e: ProtocolException) {
                history.e(
                    tag,
                    "downloadFile() - downloadItem() retry!, " +
                            "try count[$tryCount / ${DOWNLOAD_RETRY_COUNT}], " +
                            "ProtocolException[${e.message}]"
                )
                // Takes this file's partial bytes off the running total so the retry does not
                // count them twice. For example, 20 MB done with 3 MB of this file gives 17 MB.
                reCalculatesDownloadedSize()
                // The last attempt is index 4; if that one fails too, the failure turns into a
                // network error.
                if (tryCount == DOWNLOAD_RETRY_COUNT - 1) {
                    throw RestoreException(RestoreExceptionType.NETWORK)
                }
            } catch (e: IOException) {
                // After a cancel, an IOException from the aborted request ends the download
                // quietly.
                if (!cancelDownload) {
                    throw RestoreException(RestoreExceptionType.NETWORK)
                } else {
                    history.i(tag, "downloadFile() - IOException by cancelDownload!")
                }
                break
            } catch (e: CancellationException) {
                history.w(tag, "downloadFile() - CancellationException[${e.message}]")
                throw e
            } catch (e: Exception) {
                history.t(e)
                history.e(
                    tag,
                    "downloadFile() - downloadItem() fail!, " +
                            "try count[$tryCount], " +
                            "Exception[${e.message}]"
                )
                throw RestoreException(RestoreExceptionType.GENERAL)
            }
        }
    }

    private fun reCalculatesDownloadedSize() {
        downloadedSize -= currentFileDownloadedSize
    }

    private fun initForDownload(): Boolean {
        val result = cloudDirectory.initDirectory(downloadDirectory)
        downloadedSize = 0
        currentProgress = 0
        return result
    }

    private fun getTotalDownloadSize(): String {
        // The unit is picked from the total. For example, with 524,288 bytes in total and 262,144
        // done, this gives "256/512 KB".
        return if (totalDownloadSize < BYTE_TO_MB_SIZE) {
            val downloadSizeKB = downloadedSize / BYTE_TO_KB_SIZE
            val totalSizeKB = totalDownloadSize / BYTE_TO_KB_SIZE
            "$downloadSizeKB/$totalSizeKB KB"
        } else {
            val downloadSizeMB = downloadedSize / BYTE_TO_MB_SIZE
            val totalSizeMB = totalDownloadSize / BYTE_TO_MB_SIZE
            "$downloadSizeMB/$totalSizeMB MB"
        }
    }

    private fun getCurrentFileDownloadSize(): String {
        val currentFileDownloadSize = currentFileDownloadedSize
        val currentTotalSize = currentFileSize
        // The overall total also picks the unit here, so a 512 KB file in a 100 MB download shows
        // as "0/0 MB".
        return if (totalDownloadSize < BYTE_TO_MB_SIZE) {
            val downloadSizeKB = currentFileDownloadSize / BYTE_TO_KB_SIZE
            val totalSizeKB = currentTotalSize / BYTE_TO_KB_SIZE
            "$downloadSizeKB/$totalSizeKB KB"
        } else {
            val downloadSizeMB = currentFileDownloadSize / BYTE_TO_MB_SIZE
            val totalSizeMB = currentTotalSize / BYTE_TO_MB_SIZE
            "$downloadSizeMB/$totalSizeMB MB"
        }
    }

    /**
     * The log splits the total between the non-APK and APK groups.
     */
    private fun calculateDownloadSize(nonAppItems: List<CloudItem>, appItem: List<CloudItem>): Long {
        val nonAppItemsSize = getItemsSize(nonAppItems)
        val appItemsSize = getItemsSize(appItem)
        return (nonAppItemsSize + appItemsSize).also {
            history.d(
                tag,
                "calculateDownloadSize() - " +
                        "totalSize[$it], " +
                        "nonApkItemsSize[$nonAppItemsSize], " +
                        "apkItemsSize[$appItemsSize]"
            )
        }
    }

    /**
     * Failed items are only written to the history log.
     */
    private fun addHistoryRestoreFailItems(failedItems: List<String>) {
        history.v(tag, "addHistoryRestoreFailItems() - failedItems{${failedItems.lineToString()}")
    }
}
