/*
 * A DownloadListener whose every callback does nothing, for use where a listener is required but
 * no reporting is wanted.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

class DummyDownloadListener : DownloadListener {
    override fun downloadStart(totalDownloadSize: Long) {

    }

    override fun updateDownloadedProgress(progressData: BackupRestoreProgressData) {

    }

    override fun downloadEnd() {

    }
}
