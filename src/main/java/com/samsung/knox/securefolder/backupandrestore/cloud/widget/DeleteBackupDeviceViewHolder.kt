package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.backupandrestore.databinding.DeleteBackupDeviceItemBinding
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

class DeleteBackupDeviceViewHolder(
    itemView: View,
    private val clickListener: DeleteBackupDeviceItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The listener captures the position from this bind, so it reports the position as of the last
     * bind.
     */
    fun onBind(backupDevice: DeleteBackupDevice, position: Int) {
        val binding = DeleteBackupDeviceItemBinding.bind(itemView)
        binding.itemLayout.setOnClickListener {
            clickListener.onDeleteBackupDeviceItemClick(position)
        }
        // The checkbox mirrors backupDevice.checked. Toggling it is left to the click listener and
        // a later rebind.
        binding.checkbox.isChecked = backupDevice.checked
        binding.deviceName.text = backupDevice.model
        binding.size.text = backupDevice.totalSize
        binding.date.text = backupDevice.lastBackupTime
    }

}
