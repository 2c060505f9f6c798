/*
 * Implements FilesBackupListener by ignoring the progress it receives and only logging a warning
 * on each update.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.BackupProgressData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DummyFileBackupListener : FilesBackupListener, KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))

    override fun updateProgress(backupProgressData: BackupProgressData) {
        // The passed BackupProgressData is not read.
        history.w(tag, "updateProgress() - need check status!")
    }
}
