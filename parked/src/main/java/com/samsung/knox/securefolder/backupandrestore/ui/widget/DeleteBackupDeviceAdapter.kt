/*
 * Supplies delete_backup_device_item rows for a list of DeleteBackupDevice entries. Each row gets
 * a DeleteBackupDeviceViewHolder that shares the one click listener. DeleteBackupDeviceComparator,
 * passed to the base class, decides item identity and content equality.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

import i2.n0_2

class DeleteBackupDeviceAdapter(private val clickListener: DeleteBackupDeviceItemClickListener) :
    n0_2<DeleteBackupDevice, DeleteBackupDeviceViewHolder>(DeleteBackupDeviceComparator()) {
    override fun onBindViewHolder(holder: DeleteBackupDeviceViewHolder, position: Int) {
        val current = getItem(position)
        // The position is passed along with the item so that the row binding can report which row
        // was clicked.
        holder.onBind(current, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeleteBackupDeviceViewHolder {
        return DeleteBackupDeviceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.delete_backup_device_item, parent, false), clickListener
        )
    }

    /**
     * All rows report view type 0, so every holder can be reused for any row.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
