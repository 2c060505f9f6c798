/*
 * Implements UploadListener with empty callbacks, so an upload can be given a listener whose
 * start, progress and end events are ignored.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.backuprestore.cloud.UploadListener
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData

class DummyUploadListener : UploadListener {
    override fun uploadStart(totalUploadSize: Long) {}
    override fun updateUploadProgress(progressData: BackupRestoreProgressData) {}
    override fun uploadEnd() {}
}
