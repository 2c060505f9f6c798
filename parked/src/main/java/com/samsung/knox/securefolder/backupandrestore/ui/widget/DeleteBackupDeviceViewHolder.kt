/*
 * Holds one delete-backup-device row and fills it through data binding. On each onBind it sets the
 * device, its position and the shared click listener on the row's binding.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.view.View

import androidx.databinding.g_2
import androidx.recyclerview.widget.q_2

import com.samsung.knox.securefolder.backupandrestore.databinding.DeleteBackupDeviceItemBinding
import com.samsung.knox.securefolder.backupandrestore.model.DeleteBackupDevice

class DeleteBackupDeviceViewHolder(
    itemView: View,
    private val clickListener: DeleteBackupDeviceItemClickListener
) : q_2(itemView) {
    fun onBind(backupDevice: DeleteBackupDevice, position: Int) {
        // The binding comes from g_2.a(itemView). A null result throws IllegalArgumentException
        // instead of leaving the row unbound.
        val binding: DeleteBackupDeviceItemBinding =
            g_2.a(itemView) as DeleteBackupDeviceItemBinding?
                ?: throw java.lang.IllegalArgumentException("DeleteBackupDeviceItemBinding is null")
        binding.setBackupDevice(backupDevice)
        binding.setPosition(position)
        binding.setClickListener(clickListener)
    }

}
