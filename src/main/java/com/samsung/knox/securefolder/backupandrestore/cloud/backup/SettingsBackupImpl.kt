/*
 * Backs up settings as one cloud item. backup() starts the injected settings BackupWork in the app
 * cache directory, and the work reports back through this object's BackupWorkCallback methods.
 * onSuccess stores the result, which backup() turns into one KNOX_SETTINGS CloudItem, or into an
 * empty list when no settings file path was recorded.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.debug.dump.History
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SettingsBackupImpl : KoinComponent, CloudItemBackup, BackupWorkCallback {
    private val tag = "SettingsBackupImpl"
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val settingBackupWork: BackupWork by inject(named("settings")) {
        // Passes this object as the work's callback, so the work's onSuccess, onError and result
        // calls land in the overrides below.
        parametersOf(this as BackupWorkCallback, "")
    }

    /**
     * Lazy, so the injected Context is first read on the first backup() call, not at construction.
     */
    private val backupDirectory: String by lazy {
        context.cacheDir.absolutePath
    }

    /**
     * Written only by onSuccess; backup() reads it to build the returned item.
     */
    private var backupResult = BackupResult()

    override suspend fun backup(): List<CloudItem> {
        settingBackupWork.startBackup(backupDirectory)
        // backup() reads backupResult as soon as startBackup returns, so a path is seen only if
        // onSuccess ran by then. After onError, or when no settings file was produced, the path
        // stays empty and nothing is uploaded.
        if (backupResult.settingsFilePath.isEmpty()) {
            history.w(tag, "BackupWorkCallback::result() - backupFilePath is empty!")
            return listOf()
        }

        return listOf(
            CloudItem(
                backupResult.settingsFilePath,
                backupResult.settingsFileSize,
                type = ItemType.KNOX_SETTINGS
            )
        )
    }

    //
    // Implementation of BackupWorkCallback
    //
    override fun onSuccess(backupResult: BackupResult) {
        this.backupResult = backupResult
        history.i(tag, "BackupWorkCallback::onSuccess() - backupResult[$backupResult]")
    }

    override fun onError() {
        history.e(tag, "BackupWorkCallback::onError()")
    }

    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(tag, "BackupWorkCallback::result() - backupSize[${backupSize}]")
    }
}
