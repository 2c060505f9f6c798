/*
 * Tells the list diff how to match rows: an equal deviceId means the same device, and isSame
 * decides whether its shown content changed.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

import androidx.recyclerview.widget.DiffUtil

class DeleteBackupDeviceComparator : DiffUtil.ItemCallback<DeleteBackupDevice>() {

    override fun areItemsTheSame(
        oldItem: DeleteBackupDevice,
        newItem: DeleteBackupDevice
    ): Boolean {
        return oldItem.deviceId == newItem.deviceId
    }

    override fun areContentsTheSame(
        oldItem: DeleteBackupDevice,
        newItem: DeleteBackupDevice
    ): Boolean {
        // A false result rebinds the row even when its id matched.
        return oldItem.isSame(newItem)
    }
}
