/*
 * Base class for backup items that receive BackupWorkCallback events. It logs each callback to the
 * injected backup/restore history and keeps the last successful BackupResult for callers to read.
 * Only onSuccess changes state; onError and result only log.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.debug.dump.History
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class PIMSBackupBase : KoinComponent, BackupWorkCallback {
    /**
     * Uses the runtime class's simple name, so log lines name the concrete subclass rather than
     * this base class.
     */
    private val tag = this.javaClass.simpleName
    val history: History by inject(named("backupRestoreHistory"))

    /**
     * Result reported by the backup work on success.
     */
    var backupResult = BackupResult()
        private set

    override fun onSuccess(backupResult: BackupResult) {
        history.i(tag, "BackupWorkCallback::onSuccess()")
        // Until this runs, readers see the default empty BackupResult created at construction.
        this.backupResult = backupResult
    }

    override fun onError() {
        history.e(tag, "BackupWorkCallback::onError()")
    }

    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.i(tag, "BackupWorkCallback::result() - backupSize[${backupSize}]")
    }
}
