/*
 * Implements FilesBackupListener without acting on the progress it receives: each updateProgress
 * call discards the BackupProgressData and only writes a warning to the application-scoped
 * History.
 */
package com.samsung.knox.settings.securefolder.helper.backup

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupProgressData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DummyFileBackupListener : FilesBackupListener, KoinComponent {

    private val tag: String = javaClass.simpleName

    /**
     * Resolved lazily from Koin under the applicationHistory qualifier on first use.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun updateProgress(backupProgressData: BackupProgressData) {
        history.w(tag, "updateProgress() - need check status!")
    }
}
