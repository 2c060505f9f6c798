package com.samsung.knox.securefolder.backuprestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.debug.dump.History
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

class NoteBackupImpl : KoinComponent, CloudItemBackup, BackupWork.Callback {
    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Passes this instance to the "note" BackupWork, which reports back through onSuccess, result
     * and onError below.
     */
    private val noteBackupWork: BackupWork by inject(named("note")) { parametersOf(this) }

    private val backupRestorePath = BackupRestorePath()
    private val backupRestoreFileMover: BackupRestoreFileMover by inject()

    private val destPath by lazy {
        backupRestorePath.notePackageCachePath + File.separator
    }

    private val backupFilePath by lazy {
        // Fixed name under the app cache directory, so every backup targets the same file.
        context.cacheDir.absolutePath + File.separator + "sdoc.bk"
    }

    // Whether onSuccess copied this backup's file to backupFilePath.
    private var copied = false

    override suspend fun backup(): List<CloudItem> {
        copied = false
        noteBackupWork.startBackup(destPath)
        // The item is returned only when onSuccess copied the work's output to backupFilePath, so
        // an earlier file there is not uploaded after an error or a failed copy.
        return if (copied) listOf(createNoteBackupItem()) else listOf()
    }

    private fun createNoteBackupItem(): CloudItem {
        return CloudItem(
            itemPath = backupFilePath,
            itemType = ItemType.SAMSUNGNOTE,
        )
    }

    override fun onSuccess(backupResult: BackupResult) {
        if (backupResult.dataFilePaths.isNotEmpty()) {
            // Only the first reported path is copied; any further entries are ignored.
            val dataFilePath = backupResult.dataFilePaths[0]
            if (dataFilePath.isEmpty()) {
                history.w(tag, "BackupWork.Callback::onSuccess() - dataFilePath is empty!")
                return
            }
            // A return of 0 from the mover counts as success; any other value is logged as false
            // and leaves no item for backup() to return.
            val result = backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(
                dataFilePath,
                backupFilePath,
            ) == 0
            copied = result
            history.i(tag, "BackupWork.Callback::onSuccess() - result[$result]")
        } else {
            history.w(tag, "BackupWork.Callback::onSuccess() - backupResult.dataFilePaths is empty!")
        }
    }

    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(tag, "BackupWork.Callback::result() - backupSize[$backupSize]")
    }

    override fun onError() {
        history.e(tag, "BackupWork.Callback::onError()")
    }
}
