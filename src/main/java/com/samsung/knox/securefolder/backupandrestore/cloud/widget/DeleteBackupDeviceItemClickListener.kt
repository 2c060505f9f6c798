/*
 * Receives the adapter position of a tapped delete-backup-device row.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

interface DeleteBackupDeviceItemClickListener {
    fun onDeleteBackupDeviceItemClick(position: Int)
}
