/*
 * Enumerates the phases a cloud backup or restore can be in.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

enum class BackupRestoreState {
    Default, Backup, Upload, Finalize, Download, Restore;
}
