/*
 * Base BackupWork.Callback that logs each callback to the backupRestoreHistory History and keeps
 * the BackupResult from the latest onSuccess for subclasses to read.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.debug.dump.History
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class PIMSBackupBase : KoinComponent, BackupWork.Callback {
    private val tag = javaClass.simpleName
    protected val history: History by inject(named("backupRestoreHistory"))

    /**
     * Starts as an empty BackupResult() and is replaced only by onSuccess, so onError leaves the
     * previous value in place.
     */
    protected var backupResult: BackupResult = BackupResult()
        private set

    override fun onSuccess(backupResult: BackupResult) {
        history.i(tag, "BackupWork.Callback::onSuccess()")
        this.backupResult = backupResult
    }

    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.i(tag, "BackupWork.Callback::result() - backupSize[$backupSize]")
    }

    override fun onError() {
        history.e(tag, "BackupWork.Callback::onError()")
    }
}
