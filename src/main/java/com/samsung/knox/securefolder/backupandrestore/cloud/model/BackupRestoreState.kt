/*
 * Lists six named states for backup and restore work, beginning with Default.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

enum class BackupRestoreState {
    Default, Backup, Upload, Finalize, Download, Restore
}
