/*
 * A DownloadListener whose start, progress and end callbacks all do nothing, for callers that need
 * a listener but ignore download events.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData

class DummyDownloadListener : DownloadListener {
    override fun downloadEnd() = Unit

    override fun downloadStart(totalDownloadSize: Long) = Unit

    override fun updateDownloadedProgress(progressData: BackupRestoreProgressData) = Unit
}
