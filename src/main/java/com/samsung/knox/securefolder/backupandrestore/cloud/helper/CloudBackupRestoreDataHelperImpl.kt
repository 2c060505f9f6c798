/*
 * Keeps two cancel flags, one for downloads and one for uploads, in a preference store injected by
 * Koin under a named qualifier. The start calls reset a flag to false and the cancel calls set it
 * to true. The two properties read the stored value and fall back to false when nothing has been
 * written yet, so a fresh store reports nothing as canceled.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudBackupRestoreDataHelperImpl : CloudBackupRestoreDataHelper, KoinComponent {

    companion object {
        private const val BACKUP_AND_RESTORE_DATA = "backup_and_restore_data"
        private const val DOWNLOAD_CANCELED = "download_canceled"
        private const val UPLOAD_CANCELED = "upload_canceled"
    }

    override fun startDownload() {
        backupAndRestoreData.setBoolean(DOWNLOAD_CANCELED, false)
    }

    override fun startUpload() {
        backupAndRestoreData.setBoolean(UPLOAD_CANCELED, false)
    }

    override fun cancelDownload() {
        backupAndRestoreData.setBoolean(DOWNLOAD_CANCELED, true)
    }

    override fun cancelUpload() {
        backupAndRestoreData.setBoolean(UPLOAD_CANCELED, true)
    }

    override val downloadCanceled: Boolean get() {
        return backupAndRestoreData.getBoolean(DOWNLOAD_CANCELED, false)
    }

    override val uploadCanceled: Boolean get() {
        return backupAndRestoreData.getBoolean(UPLOAD_CANCELED, false)
    }

    /**
     * Koin's inject resolves this lazily on first use, so the definition named by
     * BACKUP_AND_RESTORE_DATA must be registered before any method here runs.
     */
    private val backupAndRestoreData by inject<Preference>(qualifier = named(BACKUP_AND_RESTORE_DATA))
}
