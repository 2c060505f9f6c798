/*
 * Holds the device name and date views of one spinner row. requireViewById throws if either id is
 * missing.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.view.View
import android.widget.TextView
import com.samsung.knox.securefolder.backupandrestore.R

class BackupDeviceSpinnerViewHolder(v: View) {
    val deviceNameView: TextView = v.requireViewById(R.id.device_name)
    val dateView: TextView = v.requireViewById(R.id.date)
}
