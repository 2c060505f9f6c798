/*
 * Adapts a list of BackupDevice items for a spinner. The closed spinner is drawn with the layout
 * passed to the constructor, and each dropdown row with a fixed dropdown layout. Both paths reuse
 * a recycled row through the BackupDeviceSpinnerViewHolder kept in its tag, then call
 * setViewProperties. That method colors the row at selectedDevicePos differently, labels the row
 * with the device alias and app name, and shows the later of the two backup times as a date.
 * selectedDevicePos is set from outside and does not itself trigger a redraw.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class BackupDeviceSpinnerAdapter(context: Context, resource: Int) :
    ArrayAdapter<BackupDevice>(context, resource), KoinComponent {
    private var resourceId: Int = resource
    /**
     * Row index drawn in the selected color; rows are matched by position only.
     */
    private var selectedDevicePos: Int = 0

    override fun getKoin(): Koin = GlobalContext.get()

    override fun getView(pos: Int, itemView: View?, parent: ViewGroup): View {
        val v = itemView ?: LayoutInflater.from(context)
            .inflate(resourceId, null)
        // A newly inflated row gets a new holder stored in its tag. A recycled row must already
        // carry one.
        val viewHolder: BackupDeviceSpinnerViewHolder = if (itemView == null) {
            BackupDeviceSpinnerViewHolder(v).also {
                v.tag = it
            }
        } else {
            v.tag as BackupDeviceSpinnerViewHolder
        }
        setViewProperties(
            viewHolder.deviceNameView,
            viewHolder.dateView,
            pos,
            R.color.backup_device_spinner_item_selected_color
        )
        return v
    }

    override fun getDropDownView(pos: Int, itemView: View?, parent: ViewGroup): View {
        var v = itemView ?: LayoutInflater.from(context).inflate(
            R.layout.backup_device_dropdown_item_layout,
            parent, false
        )
        val viewHolder: BackupDeviceSpinnerViewHolder = if (itemView == null) {
            v = LayoutInflater.from(context).inflate(
                R.layout.backup_device_dropdown_item_layout,
                parent, false
            )
            BackupDeviceSpinnerViewHolder(v).also { holder ->
                v.tag = holder
            }
        } else {
            v.tag as BackupDeviceSpinnerViewHolder
        }
        setViewProperties(
            viewHolder.deviceNameView,
            viewHolder.dateView,
            pos,
            R.color.backup_device_dropdown_item_selected_color
        )
        return v
    }

    private fun setViewProperties(
        deviceNameView: TextView,
        dateView: TextView,
        pos: Int,
        selectedDeviceColorId: Int
    ) {
        val device = getItem(pos)
        val backupDate: Long = getBackupDate(device)
        // Only the selected color resource differs between the closed view and the dropdown.
        // Unselected rows use the same color in both.
        if (pos == selectedDevicePos) {
            deviceNameView.setTextColor(deviceNameView.context.getColor(selectedDeviceColorId))
        } else {
            deviceNameView.setTextColor(deviceNameView.context.getColor(R.color.backup_device_no_selected_color))
        }
        deviceNameView.text = device?.alias + " (" +
                deviceNameView.context.getString(R.string.sf_half_app_name) + ")"
        // The string helper is looked up from Koin on every bind, and getDate turns the chosen
        // backup time into the displayed text.
        dateView.text = getKoin().get<BackupRestoreStringUtil>(BackupRestoreStringUtil::class).getDate(backupDate)
    }

    fun setSelectedDevicePos(selectedDevicePos: Int) {
        this.selectedDevicePos = selectedDevicePos
    }

    // Latest of the folder and app backup times, or 0 when there is no device
    private fun getBackupDate(device: BackupDevice?): Long {
        return if (device != null) {
            val folderBackupTime = device.itemDetail.backupTime
            val appBackupTime = device.appItemDetail.backupTime
            // Ties go to the folder time. With folder 5000 and app 5000 the result is the folder's
            // 5000; with folder 3000 and app 7000 it is 7000.
            if (appBackupTime > folderBackupTime) {
                appBackupTime
            } else {
                folderBackupTime
            }
        } else 0L
    }
}
