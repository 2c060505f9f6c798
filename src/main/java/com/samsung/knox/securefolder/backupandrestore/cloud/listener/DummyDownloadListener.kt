/*
 * No-op DownloadListener in which every callback ignores its arguments, so it can fill the
 * listener parameter of calls such as CloudRestore.downloadItems without reacting to any event.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

class DummyDownloadListener : DownloadListener {

    override fun downloadStart(totalDownloadSize: Long) {

    }

    override fun startItemDownload(itemType: ItemType) {

    }

    override fun updateDownloadedProgress(progressData: BackupRestoreProgressData) {

    }

    override fun completeItemDownload(itemType: ItemType) {

    }

    override fun downloadEnd() {

    }
}
