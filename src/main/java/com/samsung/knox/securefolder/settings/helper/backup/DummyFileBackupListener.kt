/*
 * Placeholder FilesBackupListener that drops progress updates and only logs a warning.
 */
package com.samsung.knox.securefolder.settings.helper.backup

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupProgressData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DummyFileBackupListener : FilesBackupListener, KoinComponent {
    /**
     * The BackupProgressData is never read; each call adds a single warning entry to the
     * application history.
     */
    override fun updateProgress(backupProgressData: BackupProgressData) {
        history.w(tag, "updateProgress() - need check status!")
    }

    private val history: History by inject(named("applicationHistory"))

    private val tag = "DummyFileBackupListener"
}
