/*
 * Caches one spinner row's device name and date views, so reused rows skip the lookups.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.view.View
import android.widget.TextView

import com.samsung.knox.securefolder.R

class BackupDeviceSpinnerViewHolder(view: View) {
  var deviceNameView: TextView = view.findViewById(R.id.device_name)
  var dateView: TextView = view.findViewById(R.id.date)
}
