/*
 * Implements UploadListener with empty bodies for uploads whose start and progress events need no
 * handling.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadListener
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

class DummyUploadListener: UploadListener {

    override fun uploadStart(totalUploadSize: Long) {}

    override fun updateUploadProgress(progressData: BackupRestoreProgressData) {}
}
