/*
 * Lists the phases a cloud backup or restore can be in.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

enum class BackupRestoreState {
    Default,
    Backup,
    Upload,
    Finalize,
    Download,
    Restore
}
