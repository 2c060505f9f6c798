package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.view.View
import android.widget.TextView
import com.samsung.knox.securefolder.backupandrestore.R

/**
 * Both item layouts must contain the device_name and date ids. Caching them here spares recycled
 * rows from calling findViewById.
 */
class BackupDeviceSpinnerViewHolder(view: View) {

    val deviceNameView: TextView = view.findViewById(R.id.device_name)

    val dateView: TextView = view.findViewById(R.id.date)

}
