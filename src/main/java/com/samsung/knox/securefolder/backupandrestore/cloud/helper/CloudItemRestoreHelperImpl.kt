/*
 * Restores items downloaded from the cloud into the Secure Folder. restoreItems first handles
 * every item that does not report isAppType, routing each by type to a media copy, a calendar,
 * contact, note or settings restore work resolved from Koin. It then restores APK items and the
 * app layout. Destination paths of copied media are collected during the first pass and handed to
 * MediaScannerConnection when it ends. Item file names are resolved under the download cache
 * directory through pathInside, and items whose path escapes its base are skipped with a history
 * entry.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DummyRestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.CloudItemData
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWork
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import java.io.File

class CloudItemRestoreHelperImpl : CloudItemRestoreHelper,
    MediaScannerConnection.OnScanCompletedListener, KoinComponent {
    private val tag = "CloudItemRestoreHelperImpl"
    private val history: History by inject(named("backupRestoreHistory"))
    private val context: Context by inject()
    private val backupRestoreFileMover: BackupRestoreFileMover by inject()
    /**
     * Replaced on each restoreItems call and shared by every later step that reports start and
     * completion of an item type.
     */
    private var restoreListener: RestoreListener = DummyRestoreListener()
    /**
     * Cleared at the start of each non-APK pass and filled only by restoreMediaItem, so a scan
     * covers just the files copied by the current call.
     */
    private val mediaScanFilePath = mutableListOf<String>()
    private val backupRestorePath = BackupRestorePath()

    /**
     * Lazy, so the context is first read on use; this is the base directory that every item
     * fileName is resolved against.
     */
    private val downloadDirectory: File by lazy {
        File(context.cacheDir.path + "/restore")
    }

    /**
     * Resolved once with the download directory and false, then reused by every restoreApkLayout
     * call.
     */
    private val appLayoutRestore: RestoreWork by inject(named("app")) {
        parametersOf(downloadDirectory.absolutePath, false)
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        history.v(tag, "onScanCompleted() - path[$path]")
    }

    override suspend fun restoreItems(
        downloadItems: List<CloudItem>,
        listener: RestoreListener
    ) {
        // The listener must be set before either pass runs; non-APK items are always restored
        // before APK items.
        restoreListener = listener
        restoreNonApkItems(downloadItems)
        restoreApkItems(downloadItems)
    }

    private fun createCalendarRestore(): RestoreWork = get(
        named("calendar"),
    ) { parametersOf(downloadDirectory.absolutePath) }

    private fun createCloudApkRestoreWork(
        downloadPath: String,
        apkItems: List<CloudItemData>,
    ): RestoreWork = get(
        named("cloudApkRestore"),
    ) { parametersOf(downloadPath, apkItems) }

    private fun createCloudNoteRestoreWork(
        filePath: String
    ): RestoreWork = get(
        named("note"),
    ) { parametersOf(filePath) }

    /**
     * Only one of the two paths is filled, chosen by item type, and the other is passed as an
     * empty string; a contacts path outside the download directory also becomes empty instead of
     * skipping the work.
     */
    private fun createContactRestoreWork(
        item: CloudItem
    ): RestoreWork {
        val contactsPath = when (item.type) {
            ItemType.CONTACTS -> pathInside(downloadDirectory.absolutePath, item.fileName) ?: ""
            else -> ""
        }

        val contactSettingsPath = when (item.type) {
            ItemType.CONTACT_SETTINGS -> pathInside(downloadDirectory.absolutePath, item.fileName) ?: ""
            else -> ""
        }
        return get(
            named("contact"),
        ) { parametersOf(contactsPath, contactSettingsPath) }
    }

    private fun createSettingsRestoreWork(
        filePath: String
    ): RestoreWork = get(
        named("settings"),
    ) { parametersOf(filePath) }

    /**
     * Failures from the APK work and the app layout work are merged and only logged; when there
     * are no APK items, the layout restore does not run either.
     */
    private suspend fun restoreApkItems(downloadItems: List<CloudItem>) {
        val apkItems = downloadItems.filter { it.type == ItemType.APK }
        if (apkItems.isEmpty()) {
            history.i(tag, "restoreApkItems() - apkItems is empty!")
            return
        }

        val failedItems = mutableListOf<String>()

        failedItems.addAll(
            restoreApk(apkItems)
        )
        failedItems.addAll(
            restoreApkLayout()
        )

        if (failedItems.isNotEmpty()) {
            addHistoryRestoreFailItems(failedItems)
        }
    }

    private fun addHistoryRestoreFailItems(failedItems: List<String>) {
        history.v(tag, "addHistoryRestoreFailItems() - failedItems{${failedItems.lineToString()}")
    }

    private suspend fun restoreApk(
        apkItems: List<CloudItem>
    ): List<String> {
        restoreListener.startRestoreItem(ItemType.APK)
        val restore = createCloudApkRestoreWork(
            downloadPath = downloadDirectory.absolutePath,
            apkItems = apkItems.convertCloudItemData(),
        )
        restore.startRestore()
        restoreListener.completeRestoreItem(ItemType.APK)

        return restore.getFailedItems()
    }

    /**
     * The last flag records whether the item carries an additionalItem.
     */
    private fun List<CloudItem>.convertCloudItemData(): List<CloudItemData> =
        this.map { CloudItemData(it.packageName, it.fileName, it.additionalItem != null) }


    private suspend fun restoreNonApkItems(downloadItems: List<CloudItem>) {
        mediaScanFilePath.clear()

        // Checked over the whole list up front, so CALENDAR items are skipped even when the
        // CAL_SETTINGS item comes later in the list.
        val hasCalendarSettings = downloadItems.firstOrNull { it.type == ItemType.CAL_SETTINGS } != null
        downloadItems.filterNot { it.isAppType() }.forEach {
            restoreNonApkItem(it, hasCalendarSettings)
        }

        // Null MIME types are passed, and this object receives each completion callback.
        MediaScannerConnection.scanFile(
            context,
            mediaScanFilePath.toTypedArray(),
            null,
            this
        )
    }

    /**
     * An unsupported type throws out of restoreItems before completeRestoreItem is called, so the
     * remaining items and the APK pass do not run.
     */
    private suspend fun restoreNonApkItem(item: CloudItem, hasCalendarSettings: Boolean) {
        restoreListener.startRestoreItem(item.type)
        when {
            item.isMediaType() -> {
                restoreMediaItem(item)
            }

            item.isCalendarType() -> {
                restoreCalendar(item, hasCalendarSettings)
            }

            item.isContactType() -> {
                restoreContact(item)
            }

            item.isNoteType() -> {
                restoreNote(item)
            }

            item.type == ItemType.KNOX_SETTINGS -> {
                restoreSettings()
            }
            else -> {
                throw IllegalArgumentException("Item type don't support!")
            }
        }
        restoreListener.completeRestoreItem(item.type)
    }

    /**
     * relativePath is appended without a separator, so it must start with one. For example, base
     * ".../restore" with "/a.bk" gives ".../restore/a.bk", but "/../x" canonicalizes outside the
     * base and yields null. The raw concatenated path is returned, not the canonical one.
     */
    private fun pathInside(basePath: String, relativePath: String): String? {
        val path = basePath + relativePath
        val base = File(basePath).canonicalPath
        val target = File(path).canonicalPath
        return if (target == base || target.startsWith(base + File.separator)) path else null
    }

    /**
     * The source is resolved under the download directory and the destination under external
     * storage from userIndependentPath; both must stay inside their bases.
     */
    private fun restoreMediaItem(item: CloudItem) {
        val restoreSrcPath = pathInside(downloadDirectory.absolutePath, item.fileName)
        val restoreDstPath = pathInside(
            backupRestorePath.externalStorageDirectory,
            item.userIndependentPath
        )
        if (restoreSrcPath == null || restoreDstPath == null) {
            history.i(tag, "restoreMediaItem() - path outside of base directory, skipped")
            return
        }
        backupRestoreFileMover.copyFilesWithinSecureFolder(
            restoreSrcPath,
            restoreDstPath
        )
        // Only copied destinations are queued for the media scan at the end of restoreNonApkItems.
        mediaScanFilePath.add(restoreDstPath)
    }

    private suspend fun restoreCalendar(
        item: CloudItem,
        hasCalendarSettings: Boolean
    ) {
        history.d(tag, "restoreCalendar() - item type[${item.type}], item.fileName[${item.fileName}]")
        // With calendar settings present, the calendar restore runs once for the settings item
        if (hasCalendarSettings && item.type == ItemType.CALENDAR) {
            return
        }
        // The settings file is moved into the calendar cache before the calendar work runs.
        // Without settings, each CALENDAR item starts the work on its own.
        if (item.type == ItemType.CAL_SETTINGS) {
            val srcPath = getCalendarBackupSettingsFilePath(
                fileName = item.fileName
            )
            if (srcPath == null) {
                history.i(tag, "restoreCalendar() - path outside of base directory, skipped")
                return
            }
            val dstPath = getCalendarCachePath(
                fileName = item.fileName
            )
            backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(srcPath, dstPath)
        }

        createCalendarRestore().startRestore()
    }

    private fun getCalendarBackupSettingsFilePath(fileName: String): String? =
        pathInside(downloadDirectory.absolutePath, fileName)

    /**
     * Every separator is removed, so "/cal/s.xml" becomes "cals.xml" directly under the cache
     * directory; the source path is checked, but this name is not.
     */
    private fun getCalendarCachePath(fileName: String): String =
        backupRestorePath.calendarCacheDirectoryPath + fileName.replace(File.separator, "")

    private suspend fun restoreContact(item: CloudItem) {
        history.d(tag, "restoreContact() - item type[${item.type}], item.fileName[${item.fileName}]")
        val restore = createContactRestoreWork(item)
        restore.startRestore()
    }

    private suspend fun restoreNote(item: CloudItem) {
        val notePath = pathInside(downloadDirectory.absolutePath, item.fileName)
        if (notePath == null) {
            history.i(tag, "restoreNote() - path outside of base directory, skipped")
            return
        }
        val restore = createCloudNoteRestoreWork(
            filePath = notePath
        )
        restore.startRestore()
    }

    /**
     * Failures are read from the same shared instance that just ran.
     */
    private suspend fun restoreApkLayout(): List<String> {
        val applayout = appLayoutRestore
        applayout.startRestore()
        return appLayoutRestore.getFailedItems()
    }

    /**
     * The item's fileName is not used; the work gets the whole download directory with a trailing
     * separator.
     */
    private suspend fun restoreSettings() {
        val restore = createSettingsRestoreWork(
            filePath = downloadDirectory.absolutePath + File.separator
        )
        restore.startRestore()
    }

    companion object
}
