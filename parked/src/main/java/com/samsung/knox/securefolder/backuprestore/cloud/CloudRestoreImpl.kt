/*
 * Downloads a user's chosen cloud backup items into a restore folder under the app cache, then
 * restores them into Secure Folder by type. downloadItems() must run before restoreItems(). It
 * sizes the download, checks and prepares local storage, and fetches every non-APK item and then
 * every APK item, retrying where allowed. Byte progress arrives through the DownloadItemListener
 * callbacks that the cloud request calls on this object. restoreItems() copies media and calendar
 * settings into place under path checks, hands calendar, contact, note and settings files to
 * RestoreWork objects looked up from Koin, asks the media scanner to scan the copied media, and
 * finally restores APKs and the app layout. The cancel flag, progress counters and listeners are
 * fields that are reset or replaced at the start of each call.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudDirectory
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import java.io.IOException
import java.net.ProtocolException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Acts as its own DownloadItemListener, passing itself to each cloud download so byte counts
 * arrive in progress(), and as the callback for the media scan started after restore.
 */
class CloudRestoreImpl(private val cloudRequest: CloudRequest) : KoinComponent,
    DownloadItemListener, CloudRestore, MediaScannerConnection.OnScanCompletedListener {

    private val tag = this::class.java.simpleName
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val context: Context by inject()
    private val backupRestoreFileMover: BackupRestoreFileMover by inject()
    private val backupRestorePath = BackupRestorePath()
    private val cloudDirectory: CloudDirectory by inject()
    /**
     * Resolved on first use. Every download target and restore source path is built by appending
     * an item's fileName straight to this path, with no separator added.
     */
    private val downloadDirectory by lazy {
        File("${context.cacheDir.path}/restore")
    }
    private val appLayoutRestore: RestoreWork by inject(qualifier = named("app")) {
        parametersOf(downloadDirectory.absolutePath, false)
    }
    /**
     * Set by cancelDownload() and cleared at the start of each downloadItems() call. It is checked
     * before every download attempt and when an IOException arrives.
     */
    private var cancelDownload = false
    /**
     * Placeholders used until downloadItems() and restoreItems() store the caller's listeners.
     */
    private var downloadListener: DownloadListener = DummyDownloadListener()
    private var restoreListener: RestoreListener = DummyRestoreListener()
    /**
     * Bytes received so far across all files; reset in initForDownload() and increased by every
     * progress() callback.
     */
    private var downloadedSize = 0L
    /**
     * Sum of all selected items plus their additional items, used as the denominator of the
     * percentage.
     */
    var totalDownloadSize = 0L
    private var currentFileSize = 0L
    private var currentFileDownloadedSize = 0L
    /**
     * Last whole percentage reported; progress() notifies the listener only when this changes.
     */
    var currentProgress = 0
        private set
    /**
     * Destinations of restored media files, gathered during restoreNonApkItems() and handed to the
     * media scanner afterwards.
     */
    private val mediaScanFilePath = ArrayList<String>()

    override suspend fun downloadItems(
        selectedItems: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem> {
        cancelDownload = false
        this.downloadListener = downloadListener
        // Each BackupItem is classed by the type of its first item only, and an empty items list
        // makes items[0] throw. The groups are then flattened to single CloudItems.
        val nonApkItems = selectedItems.filter {
            it.items[0].type != ItemType.APK
        }.flatMap {
            it.items
        }
        val appItem = selectedItems.filter {
            it.items[0].type == ItemType.APK
        }.flatMap {
            it.items
        }

        totalDownloadSize = calculateDownloadSize(nonApkItems, appItem)
        downloadListener.downloadStart(totalDownloadSize)

        // The free-space check uses the full total, additional items included, before any
        // directory is prepared. downloadStart has already been sent when it fails.
        if (!cloudDirectory.isAvailableStorage(totalDownloadSize)) {
            history.e(tag, "startRestore() - isAvailableStorage() is false!")
            throw RestoreException(RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE)
        }
        // initForDownload() also resets the byte and percent counters, so it has to run before the
        // first download for progress to start at zero.
        if (!initForDownload()) {
            history.e(tag, "startRestore() - initForDownload() is false!")
            throw RestoreException(RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE)
        }

        // Non-APK items are fetched before APKs, and the returned list keeps that order. After a
        // cancel, both calls still return normally, so downloadEnd is sent and the full list is
        // returned.
        downloadItems(nonApkItems, deviceId)
        downloadItems(appItem, deviceId)

        downloadListener.downloadEnd()
        return nonApkItems + appItem
    }

    override fun cancelDownload() {
        // The flag stops later attempts and files, while cloudRequest.cancelDownload() interrupts
        // the transfer running now. An IOException from that interruption is then treated as a
        // cancel, not a network failure.
        cancelDownload = true
        cloudRequest.cancelDownload()
        history.i(tag, "cancelDownload()")
    }

    override suspend fun restoreItems(
        list: List<CloudItem>,
        restoreListener: RestoreListener
    ) {
        // Non-APK items are restored first, then APKs and the app layout.
        this.restoreListener = restoreListener
        restoreNonApkItems(list)
        restoreApkItems(list)
    }

    // region private functions
    private fun calculateDownloadSize(nonApkItems: List<CloudItem>, appItem: List<CloudItem>): Long {
        val nonApkItemsSize = getItemsSize(nonApkItems)
        val apkItemsSize = getItemsSize(appItem)
        val totalSize = nonApkItemsSize + apkItemsSize
        history.d(
            tag,
            "calculateDownloadSize() - totalSize[$totalSize], nonApkItemsSize[$nonApkItemsSize], apkItemsSize[$apkItemsSize]"
        )
        return totalSize
    }

    /**
     * Sums from a Long zero; e.g. a 3,000-byte item with a 500-byte additional item plus a
     * 1,000-byte item gives 4,500.
     */
    private fun getItemsSize(items: List<CloudItem>) = items.fold(0L) { sum, cloudItem ->
        sum + getItemSize(cloudItem)
    }

    private fun getItemSize(item: CloudItem) = if (item.additionalItem != null) {
        item.size + item.additionalItem.size
    } else {
        item.size
    }

    private fun initForDownload(): Boolean {
        val isAvailable = cloudDirectory.initDirectory(downloadDirectory)
        downloadedSize = 0L
        currentProgress = 0
        return isAvailable
    }

    private suspend fun downloadItems(
        items: List<CloudItem>,
        backupDeviceId: String
    ) {
        for (item in items) {
            // A suspension point between items, so a cancelled coroutine stops here with a
            // CancellationException before the next file.
            delay(1)
            // An empty name throws IllegalArgumentException rather than RestoreException, which
            // ends the whole download.
            require(item.fileName.isNotEmpty()) { "File name is empty!" }
            downloadFile(item, backupDeviceId)
            // The additional item is fetched right after its main item, with the same checks and
            // retries.
            item.additionalItem?.let { downloadFile(it,  backupDeviceId) }
        }
    }

    private suspend fun downloadFile(
        item: CloudItem,
        backupDeviceId: String
    ) {
        require(item.itemKey.isNotEmpty()) {
            history.e(tag, "downloadFile() - getItemKey() is empty!, $item")
            "Item key is empty!"
        }
        // The name is appended to the folder path and resolved. A name such as "/../x" resolves
        // outside the restore folder, fails this check and throws IllegalArgumentException.
        require(
            isWithinDirectory(
                downloadDirectory.absolutePath,
                downloadDirectory.absolutePath + item.fileName
            )
        ) {
            history.e(tag, "downloadFile() - file name is out of download directory!, $item")
            "File name is invalid!"
        }
        val maxTryCount = DOWNLOAD_TRY_MAX_COUNT
        for (tryCount in 0 until maxTryCount) {
            // Returning instead of throwing lets the caller carry on, but every later file hits
            // this check on its first attempt and returns too.
            if (cancelDownload) {
                history.i(tag, "downloadFile() - cancelDownload return!")

                return
            }
            // ProtocolException is a subclass of IOException, so it must be caught first. It is
            // the only failure here that leads to another attempt, along with a
            // CancellationException that does not come from cancelling the coroutine. After
            // DOWNLOAD_TRY_MAX_COUNT such failures a NETWORK failure is thrown.
            try {
                cloudRequest.downloadItem(
                    item,
                    backupDeviceId,
                    downloadDirectory,
                    this
                )
                // break on success
                return
            } catch (e: ProtocolException) {
                // error case
                history.e(tag, "downloadFile() - downloadItem() fail!, try count[$tryCount], ProtocolException[${e.message}]")
            } catch (e: IOException) {
                // Apart from cancel, a plain IOException becomes NETWORK at once, with no further
                // attempt.
                if (cancelDownload) {
                    history.i(tag, "downloadFile() - IOException by cancelDownload!")
                    return
                }else {
                    throw RestoreException(RestoreExceptionType.NETWORK)
                }
            } catch (e: CancellationException) {
                // until max count
                history.w(tag, "downloadFile() - CancellationException[${e.message}]")
                // ensureActive() rethrows when this coroutine's own Job is cancelled. Only
                // cancellations from elsewhere fall through to another attempt.
                coroutineContext.ensureActive()
            } catch (e: Exception) {
                // error case
                history.t(e)
                history.e(tag, "downloadFile() - downloadItem() fail!, try count[$tryCount], Exception[${e.message}]")
                // Any other failure is logged with its stack trace and ends the download as
                // GENERAL.
                throw RestoreException(RestoreExceptionType.GENERAL)
            }
        }
        // Reached only after every attempt ended in a ProtocolException or a retried
        // CancellationException.
        history.e(tag, "downloadFile() - downloadItem() fail after max try count!, $item")
        throw RestoreException(RestoreExceptionType.NETWORK)
    }

    /**
     * Both paths are made canonical, so ".." and symbolic links are resolved before comparing. The
     * separator on the prefix keeps a sibling such as "/cache/restore2" from matching the base
     * "/cache/restore".
     */
    private fun isWithinDirectory(basePath: String, path: String): Boolean {
        val base = File(basePath).canonicalPath
        val target = File(path).canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target == base || target.startsWith(prefix)
    }

    // endregion private functions

    // region DownloadItemListener implements functions
    override fun start(cloudItem: CloudItem) {
        // The expected size includes the additional item's size, so it is the combined size of the
        // pair.
        currentFileSize = getItemSize(cloudItem)
        currentFileDownloadedSize = 0L
    }

    override fun progress(cloudItem: CloudItem, downloadSize: Int) {
        // Adds to both the overall and the per-file counters. The percentage is downloadedSize
        // over totalDownloadSize; e.g. 150 of 1,000 bytes gives 15.
        this.downloadedSize += downloadSize
        currentFileDownloadedSize += downloadSize
        val progress = (this.downloadedSize.toDouble() / totalDownloadSize) * 100
        // Only a change of whole percent reaches the listener and the log, so small chunks within
        // the same percent produce no update.
        if (currentProgress != progress.toInt()) {
            currentProgress = progress.toInt()
            downloadListener.updateDownloadedProgress(
                BackupRestoreProgressData(
                    currentProgress,
                    this.downloadedSize,
                    totalDownloadSize
                )
            )

            history.d(
                tag,
                "DownloadItemListener::progress() - currentProgress[${currentProgress}], downloadSize[${getCurrentFileDownloadSize()}], " +
                        "totalDownloadSize[${
                            totalDownloadSizeText()
                        }], fileName[${cloudItem.fileName}]"
            )
        }
    }

    private fun totalDownloadSizeText(): String {
        // The unit is picked from the total size, and both values use integer division; e.g. 1.5
        // MB of 3 MB shows as "1/3 MB".
        return if (totalDownloadSize < UNIT_MB) {
            "${downloadedSize / UNIT_KB}/${totalDownloadSize / UNIT_KB} KB"
        } else {
            "${downloadedSize / UNIT_MB}/${totalDownloadSize / UNIT_MB} MB"
        }
    }

    private fun getCurrentFileDownloadSize(): String {
        // Units are chosen by the total size here as well, so a file under 1 MB in a large restore
        // shows as "0/0 MB".
        return if (totalDownloadSize < UNIT_MB) {
            "${currentFileDownloadedSize / UNIT_KB}/${currentFileSize / UNIT_KB} KB"
        } else {
            "${currentFileDownloadedSize / UNIT_MB}/${currentFileSize / UNIT_MB} MB"
        }
    }

    override fun success(cloudItem: CloudItem) {
        history.i(tag, "DownloadItemListener::success(), $cloudItem")
    }

    override fun cancel(cloudItem: CloudItem) {
        history.i(tag, "DownloadItemListener::cancel(), $cloudItem")
    }
    // endregion

    // region Restore by Item type
    private suspend fun restoreNonApkItems(downloadItems: List<CloudItem>) {
        // Cleared on each run so the scan covers only files restored in this call.
        mediaScanFilePath.clear()
        // Checked over the whole list, so the mere presence of a calendar settings item changes
        // how every CALENDAR item is handled.
        val isSettings = downloadItems.any {
            it.type == ItemType.CAL_SETTINGS
        }
        downloadItems.filter {
            !it.isAppType
        }.forEach {
            restoreNonApkItem(it, isSettings)
        }
        // The scan is requested with whatever paths were gathered. Each completion is reported to
        // onScanCompleted().
        MediaScannerConnection.scanFile(context, mediaScanFilePath.toTypedArray(), null, this)
    }

    private suspend fun restoreNonApkItem(item: CloudItem, isSettings: Boolean) {
        restoreListener.startRestoreItem(item.type)

        // The first matching type check wins. A type that none of them matches throws
        // IllegalArgumentException, which stops the remaining items and skips the media scan.
        when {
            item.isMediaType -> restoreMediaItem(item)
            item.isCalendarType -> restoreCalendar(item, isSettings)
            item.isContactType -> restoreContact(item)
            item.isNoteType -> restoreNote(item)
            item.type == ItemType.KNOX_SETTINGS -> restoreSettings()
            else -> throw IllegalArgumentException("Item type don't support!")
        }
    }

    private fun restoreMediaItem(item: CloudItem) {
        // The source lies in the download folder, and the destination lies under external storage
        // at the item's user-independent path. Each is checked against its own base.
        val source = downloadDirectory.absolutePath + item.fileName
        val externalStorageDirectory = backupRestorePath.getExternalStorageDirectory()
        val dest = externalStorageDirectory + item.userIndependentPath
        if (!isWithinDirectory(downloadDirectory.absolutePath, source) ||
            !isWithinDirectory(externalStorageDirectory, dest)
        ) {
            history.e(tag, "restoreMediaItem() - path is out of base directory!, $item")
            // A path outside either base skips only this item, without throwing and without adding
            // it to the scan list.
            return
        }
        backupRestoreFileMover.copyFilesWithinSecureFolder(source, dest)
        mediaScanFilePath.add(dest)
    }

    private suspend fun restoreCalendar(item: CloudItem, isSettings: Boolean) {
        history.d(tag, "restoreCalendar() - item type[${item.type}], item.fileName[${item.fileName}]")
        // When a settings item is present, plain CALENDAR items do nothing, and the calendar
        // restore runs once, for the settings item.
        if (isSettings && item.type == ItemType.CALENDAR) return

        if (item.type == ItemType.CAL_SETTINGS) {
            // The settings file is moved from the download folder into the calendar cache before
            // the calendar RestoreWork starts.
            val source = getCalendarBackupSettingsFilePath(item.fileName)
            val dest = getCalendarCachePath(item.fileName)
            if (!isWithinDirectory(downloadDirectory.absolutePath, source) ||
                !isWithinDirectory(backupRestorePath.calendarCacheDirectoryPath, dest)
            ) {
                history.e(tag, "restoreCalendar() - path is out of base directory!, $item")
                return
            }
            backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(source, dest)
        }
        val restore: RestoreWork =
            getKoin().scopeRegistry.rootScope.get(qualifier = named("calendar")) {
                parametersOf(downloadDirectory.absolutePath)
            }
        restore.startRestore()
    }

    private fun getCalendarBackupSettingsFilePath(filePath: String): String {
        return downloadDirectory.absolutePath + filePath
    }

    private fun getCalendarCachePath(fileName: String): String {
        // Every separator in the name is removed, so the name adds no folder levels; e.g.
        // "/cal/settings.xml" becomes "calsettings.xml".
        return backupRestorePath.calendarCacheDirectoryPath + fileName.replace(File.separator, "")
    }

    private suspend fun restoreContact(item: CloudItem) {
        history.d(tag, "restoreContact() - item type[${item.type}], item.fileName[${item.fileName}]")
        val restore: RestoreWork = getKoin().scopeRegistry.rootScope
            .get(qualifier = named("contact")) {
            // Only one of the two paths is filled: CONTACTS sets the data file and
            // CONTACT_SETTINGS sets the settings file. The other stays an empty string, and any
            // other type leaves both empty.
            var filePath = ""
            when (item.type) {
                ItemType.CONTACTS -> filePath = downloadDirectory.absolutePath + item.fileName
                else -> {}
            }

            var contactSettingsPath = ""
            when (item.type) {
                ItemType.CONTACT_SETTINGS -> contactSettingsPath = downloadDirectory.absolutePath + item.fileName
                else -> {}
            }

            parametersOf(filePath, contactSettingsPath)
        }
        restore.startRestore()
    }

    private suspend fun restoreSettings() {
        // Unlike the other restores, this one gets the folder path with a trailing separator and
        // no file name.
        val fileServer = downloadDirectory.absolutePath + File.separator
        val restore: RestoreWork = getKoin().scopeRegistry.rootScope
            .get(qualifier = named("settings")) {
                parametersOf(fileServer)
            }
        restore.startRestore()
    }

    private suspend fun restoreNote(item: CloudItem) {
        val restore: RestoreWork = getKoin().scopeRegistry.rootScope
            .get(qualifier = named("note")) {
                parametersOf(
                    downloadDirectory.absolutePath + item.fileName
                )
            }
        restore.startRestore()
    }
    // endregion Restore by Item type

    // region Restore by APK
    private suspend fun restoreApkItems(downloadItems: List<CloudItem>) {
        val apkItems = downloadItems.filter { it.type == ItemType.APK }

        // With no APKs, the app layout restore is skipped as well.
        if (apkItems.isEmpty()) {
            history.i(tag, "restoreApkItems() - apkItems is empty!")
            return
        }

        // Failed names from the APK restore and then the layout restore are gathered and only
        // logged; they do not throw.
        val failedItems = ArrayList<String>()
        failedItems.addAll(restoreApk(apkItems))
        failedItems.addAll(restoreApkLayout())
        if (failedItems.isNotEmpty()) addHistoryRestoreFailItems(failedItems)
    }

    private suspend fun restoreApk(apkItems: List<CloudItem>): List<String> {
        // first() is reached only with a non-empty list, and one start event covers all APKs.
        restoreListener.startRestoreItem(apkItems.first().type)
        val fileServer = downloadDirectory.absolutePath
        val restore = getKoin().scopeRegistry.rootScope.get<RestoreWork>(qualifier = named(
            "cloudApkRestore")) {
            parametersOf(fileServer, apkItems)
        }
        restore.startRestore()
        return restore.getFailedItems()
    }

    private suspend fun restoreApkLayout(): List<String> {
        appLayoutRestore.startRestore()
        return appLayoutRestore.getFailedItems()
    }

    private fun addHistoryRestoreFailItems(failedItems: List<String>) {
        history.v(tag, "addHistoryRestoreFailItems() - failedItems{${failedItems.lineToString()}")
    }
    // endregion Restore by APK

    override fun onScanCompleted(path: String, uri: Uri?) {
        history.v(tag, "onScanCompleted() - path[$path]")
    }

    companion object {
        /**
         * Number of attempts per file in downloadFile().
         */
        private const val DOWNLOAD_TRY_MAX_COUNT = 5
        private const val UNIT_KB = 1024L
        /**
         * 1,048,576 bytes, the threshold at which progress text switches from KB to MB.
         */
        private const val UNIT_MB = UNIT_KB * UNIT_KB

        private const val ERROR_FILE_NAME = "File name is empty!"
        private const val ERROR_ITEM_KEY = "Item key is empty!"
        private const val ERROR_ITEM_TYPE = "Item type don't support!"
    }
}
