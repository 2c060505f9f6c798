/*
 * Produces a cloud backup item for Samsung Notes data by running a note BackupWork that reports
 * back through the BackupWorkCallback methods on this same object. backup() clears the copied flag
 * and starts the work on destPath. The onSuccess callback copies the first reported data file into
 * a fixed file in the app cache and sets the flag when the mover returns 0. onError and result
 * only log.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.debug.dump.History
import org.json.JSONObject
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

/**
 * backup() returns the item only when onSuccess has copied the work's file to backupFilePath.
 */
class NoteBackupImpl: CloudItemBackup, BackupWorkCallback, KoinComponent {

    private val tag = "NoteBackupImpl"

    private val context: Context by inject()
    private val history: History by inject(qualifier("backupRestoreHistory"))

    /**
     * Resolved from Koin under the note qualifier with this instance as its parameter, which ties
     * the work's callbacks to this object. Synchronized so that concurrent first reads create a
     * single work.
     */
    private val noteBackupWork: BackupWork by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get(qualifier("note")) { parametersOf(this@NoteBackupImpl) }
    }

    private val backupRestorePath = BackupRestorePath()
    private val backupRestoreFileMover: BackupRestoreFileMover by inject()

    private val destPath: String by lazy {
        // append a trailing separator to the note package cache path
        backupRestorePath.notePackageCachePath + File.separator
    }

    /**
     * A single fixed cache file, so each successful run replaces the previous copy at the same
     * path.
     */
    private val backupFilePath: String by lazy {
        context.cacheDir.absolutePath + File.separator + "sdoc.bk"
    }

    /**
     * Whether onSuccess copied this backup's file to backupFilePath.
     */
    private var copied = false

    private fun createNoteBackupItem(): CloudItem {
        return CloudItem(
            absolutePath = backupFilePath,
            type = ItemType.SAMSUNGNOTE
        )
    }

    /**
     * Returns no item when the work reports an error or the copy fails, so an earlier file at
     * backupFilePath is not uploaded again.
     */
    override suspend fun backup(): List<CloudItem> {
        // Reset before each run so that a flag left true by an earlier backup cannot mark this run
        // as copied. The flag is read as soon as startBackup returns.
        copied = false
        noteBackupWork.startBackup(destPath)
        return if (copied) listOf(createNoteBackupItem()) else listOf()
    }

    override fun onError() {
        history.e(tag, "BackupWorkCallback::onError()")
    }

    override fun onSuccess(backupResult: BackupResult) {
        // Only the first data file path is used. An empty list or an empty first entry leaves
        // copied false, so backup() returns no item.
        if (backupResult.dataFilePaths.isEmpty()) {
            history.w(
                tag,
                "BackupWorkCallback::onSuccess() - backupResult.dataFilePaths is empty!"
            )
            return
        }
        val dataFilePath = backupResult.dataFilePaths[0]
        if (dataFilePath.isEmpty()) {
            history.w(tag, "BackupWorkCallback::onSuccess() - dataFilePath is empty!")
            return
        }

        val result = backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(
            sourceFilePath = dataFilePath,
            destFilePath = backupFilePath
        )
        // A mover result of 0 counts as success; any other value keeps the item out of backup()'s
        // result.
        copied = result == 0

        history.i(
            tag,
            "BackupWorkCallback::onSuccess() - result[${result == 0}]"
        )
    }

    /**
     * The size and the JSON objects are only logged, so nothing here changes copied.
     */
    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(tag, "BackupWorkCallback::result() - backupSize[$backupSize]")
    }
}
