/*
 * Binds one DeleteBackupDevice row through its generated data binding, setting the device, its
 * position and a click listener. A click reaches the constructor's listener with the row's adapter
 * position at click time, not the bind-time one. A click is dropped when the row no longer has an
 * adapter position.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice
import com.samsung.knox.securefolder.databinding.DeleteBackupDeviceItemBinding

class DeleteBackupDeviceViewHolder(
    itemView: View, private val clickListener: DeleteBackupDeviceItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    fun onBind(
        backupDevice: DeleteBackupDevice,
        position: Int
    ) {
        // The item view must carry a DeleteBackupDeviceItemBinding layout; otherwise bind returns
        // null and the row throws IllegalArgumentException.
        DataBindingUtil.bind<DeleteBackupDeviceItemBinding>(itemView)?.run {
            this.backupDevice = backupDevice
            // This is the position at bind time and can go stale if rows move without a rebind.
            this.position = position
            // The layout's click handler passes back the bound position, so the stored listener
            // reports the adapter position at the click instead.
            this.clickListener = object : DeleteBackupDeviceItemClickListener {
                override fun onDeleteBackupDeviceItemClick(position: Int) {
                    val currentPosition = adapterPosition
                    // adapterPosition is NO_POSITION while the row is being removed or awaiting
                    // layout, and clicks in that window are ignored.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        this@DeleteBackupDeviceViewHolder.clickListener.onDeleteBackupDeviceItemClick(currentPosition)
                    }
                }
            }
        } ?: throw IllegalArgumentException("DeleteBackupDeviceItemBinding is null")
    }
}
