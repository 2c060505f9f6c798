/*
 * Binds one delete-backup-device row, filling its checkbox, model, size and last backup time, and
 * forwarding row taps to the listener.
 */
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
     * The listener reads the adapter position when clicked, so it reports the current position.
     */
    fun onBind(backupDevice: DeleteBackupDevice) {
        // The binding is rebuilt from itemView on every bind, and the click listener is replaced
        // each time.
        val binding = DeleteBackupDeviceItemBinding.bind(itemView)
        binding.itemLayout.setOnClickListener {
            val currentPosition = adapterPosition
            // Taps on a row that has no adapter position, such as one being removed, are ignored.
            if (currentPosition != RecyclerView.NO_POSITION) {
                clickListener.onDeleteBackupDeviceItemClick(currentPosition)
            }
        }
        binding.checkbox.isChecked = backupDevice.checked
        binding.deviceName.text = backupDevice.model
        binding.size.text = backupDevice.totalSize
        binding.date.text = backupDevice.lastBackupTime
    }

}
