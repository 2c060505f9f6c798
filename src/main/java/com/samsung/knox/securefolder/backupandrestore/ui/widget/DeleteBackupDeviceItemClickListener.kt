/*
 * Callback for a click on a delete-backup-device row, given the row's position.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

interface DeleteBackupDeviceItemClickListener {
    fun onDeleteBackupDeviceItemClick(position: Int)
}
