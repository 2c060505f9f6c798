/*
 * Builds the Knox settings item for a cloud backup. It runs the injected settings BackupWork into
 * the app cache directory and serves as that work's callback. onSuccess stores the reported
 * BackupResult in a shared field. backup() then reads that field after startBackup to make one
 * KNOX_SETTINGS CloudItem from its file path and size, or an empty list when the path is empty.
 * result and onError only write to the backup/restore history log.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import android.content.Context

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.debug.dump.History

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SettingsBackupImpl: KoinComponent, CloudItemBackup, BackupWork.Callback {
    private val tag = this::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    /**
     * This instance is passed as the first injection parameter, and as a BackupWork.Callback it is
     * where the settings work reports its outcome.
     */
    private val settingBackupWork: BackupWork by inject(qualifier = named("settings")) {
        parametersOf(this, "")
    }

    private val backupDirectory by lazy { context.cacheDir.absolutePath }
    private var backupResult: BackupResult = BackupResult()

    override suspend fun backup(): List<CloudItem> {
        // The backup work reports through this callback, which fills backupResult
        settingBackupWork.startBackup(backupDirectory)
        // Only a result stored by onSuccess before startBackup returns is seen here, and without a
        // path no item is built.
        if (backupResult.settingsFilePath.isEmpty()) {
            history.w(tag, "BackupWork.Callback::result() - backupFilePath is empty!")
            return emptyList()
        }

        val knoxSettings = CloudItem(
            fullPath = backupResult.settingsFilePath,
            size = backupResult.settingsFileSize,
            type = ItemType.KNOX_SETTINGS)
        return listOf(knoxSettings)
    }

    override fun onSuccess(backupResult: BackupResult) {
        this.backupResult = backupResult
        history.i(tag, "BackupWork.Callback::onSuccess() - backupResult[$backupResult]")
    }

    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(tag, "BackupWork.Callback::result() - backupSize[$backupSize]")
    }

    override fun onError() {
        history.e(tag, "BackupWork.Callback::onError()")
    }
}
