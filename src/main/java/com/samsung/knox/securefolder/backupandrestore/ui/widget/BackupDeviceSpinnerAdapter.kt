package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BackupDeviceSpinnerAdapter(context: Context, resource: Int) :
    ArrayAdapter<BackupDevice?>(context, resource), KoinComponent {
    /**
     * Not checked against the item count, so a position outside the list leaves every row in the
     * unselected colour.
     */
    private var selectedDevicePos = 0
    private var resourceId: Int = resource

    /**
     * Returns the later of the two backup times, for example 1000 and 2500 give 2500, and a null
     * device gives 0.
     */
    private fun getBackupDate(device: BackupDevice?): Long {
        var backupTime: Long = 0
        if (device != null) {
            val sfBackupTime = device.itemDetail.backupTime
            val appBackupTime = device.appItemDetail.backupTime
            backupTime = if (appBackupTime > sfBackupTime) appBackupTime else sfBackupTime
        }
        return backupTime
    }

    private fun setViewProperties(
        deviceNameView: TextView,
        dateView: TextView,
        position: Int,
        selectedDeviceColorResId: Int
    ) {
        val item = getItem(position)
        val backupDate = getBackupDate(item)

        // Only the device name changes colour; the date keeps its layout colour.
        if (position == selectedDevicePos) {
            deviceNameView.setTextColor(
                deviceNameView.context.getColor(
                    selectedDeviceColorResId
                )
            )
        } else {
            deviceNameView.setTextColor(
                deviceNameView.context.getColor(
                    R.color.backup_device_no_selected_color
                )
            )
        }
        "${item?.alias} (${deviceNameView.context.getString(R.string.sf_half_app_name)})".also { deviceNameView.text = it }
        dateView.text = get<BackupRestoreStringUtil>().getDate(backupDate)
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view: View
        var viewHolder: BackupDeviceSpinnerViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.backup_device_dropdown_item_layout, parent, false)
        } else {
            view = convertView
        }

        // A new view gets a fresh holder in its tag, and a recycled view must already carry one
        // from an earlier call, or the cast fails.
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.backup_device_dropdown_item_layout, parent, false)
            viewHolder = BackupDeviceSpinnerViewHolder(view)
            view.setTag(viewHolder)
        } else {
            viewHolder = view.getTag() as BackupDeviceSpinnerViewHolder
        }
        setViewProperties(
            viewHolder.deviceNameView,
            viewHolder.dateView,
            position,
            R.color.backup_device_dropdown_item_selected_color
        )
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var viewHolder: BackupDeviceSpinnerViewHolder

        if (convertView == null) {
            // Inflated with no parent, using the layout passed to the constructor.
            view = LayoutInflater.from(context).inflate(resourceId, null)
        } else {
            view = convertView
        }

        if (convertView == null) {
            viewHolder = BackupDeviceSpinnerViewHolder(view)
            view.setTag(viewHolder)
        } else {
            viewHolder = view.getTag() as BackupDeviceSpinnerViewHolder
        }
        setViewProperties(
            viewHolder.deviceNameView,
            viewHolder.dateView,
            position,
            R.color.backup_device_spinner_item_selected_color
        )
        return view
    }

    /**
     * Only stores the position, and rows show it the next time they are rendered.
     */
    fun setSelectedDevicePos(selectedDevicePos: Int) {
        this.selectedDevicePos = selectedDevicePos
    }
}
