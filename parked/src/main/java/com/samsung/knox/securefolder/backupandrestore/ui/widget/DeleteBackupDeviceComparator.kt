/*
 * Compares two DeleteBackupDevice entries when the list changes. They are the same entry when
 * their device IDs are equal, and they are unchanged when isSame says so.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

import i2.t_2

class DeleteBackupDeviceComparator : t_2<DeleteBackupDevice>() {
    override fun areItemsTheSame(
        oldItem: DeleteBackupDevice,
        newItem: DeleteBackupDevice
    ): Boolean {
        return oldItem.getDeviceId() == newItem.getDeviceId()
    }

    override fun areContentsTheSame(
        oldItem: DeleteBackupDevice,
        newItem: DeleteBackupDevice
    ): Boolean {
        // Only called for entries whose device IDs already match.
        return oldItem.isSame(newItem)
    }
}
