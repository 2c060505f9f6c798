/*
 * Shows DeleteBackupDevice items in a RecyclerView, diffing submitted lists with
 * DeleteBackupDeviceComparator. Each row inflates delete_backup_device_item and gets a view holder
 * that carries the shared click listener. onBind then fills in the row's item and position.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice

class DeleteBackupDeviceAdapter(val clickListener: DeleteBackupDeviceItemClickListener) :
    ListAdapter<DeleteBackupDevice, DeleteBackupDeviceViewHolder>(DeleteBackupDeviceComparator()) {

    /**
     * Every row has the same layout, so one constant view type covers all positions.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeleteBackupDeviceViewHolder {
        return DeleteBackupDeviceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.delete_backup_device_item, parent, false),clickListener
        )
    }

    override fun onBindViewHolder(holder: DeleteBackupDeviceViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the ListAdapter.
        holder.onBind(getItem(position), position)
    }
}
