/*
 * Feeds DeleteBackupDevice items into a RecyclerView list, inflating the same row layout for every
 * position and handing the click listener to each holder, which reports taps by position. When a
 * new list is submitted, changes are diffed through DeleteBackupDeviceComparator.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

import androidx.recyclerview.widget.ListAdapter

class DeleteBackupDeviceAdapter(private val clickListener: DeleteBackupDeviceItemClickListener) :
    ListAdapter<DeleteBackupDevice, DeleteBackupDeviceViewHolder>(DeleteBackupDeviceComparator()) {

    override fun onBindViewHolder(holder: DeleteBackupDeviceViewHolder, position: Int) {
        val backupDevice = getItem(position)
        holder.onBind(backupDevice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteBackupDeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.delete_backup_device_item, parent, false)
        return DeleteBackupDeviceViewHolder(view, clickListener)
    }

    /**
     * A single view type, so any recycled holder can show any row.
     */
    override fun getItemViewType(position: Int): Int = 0
}
