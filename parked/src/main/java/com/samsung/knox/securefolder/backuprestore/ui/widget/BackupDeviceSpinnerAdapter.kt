/*
 * Adapts a list of backup devices for a spinner. The closed spinner row and each dropdown row show
 * the device alias with an app label and the latest backup date. Each row keeps a
 * BackupDeviceSpinnerViewHolder in its view tag, so reused views skip the id lookups.
 * selectedDevicePos, set by the owner, decides which row gets the highlight color. The closed view
 * and the dropdown use different highlight colors but share setViewProperties.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * resourceId is the layout inflated for the closed spinner view, while dropdown rows use a fixed
 * layout.
 */
class BackupDeviceSpinnerAdapter(context: Context, private var resourceId: Int) :
    ArrayAdapter<BackupDevice>(context, resourceId), KoinComponent {

  /**
   * Position drawn highlighted. It is not checked against the item count, so a position past the
   * end highlights no row.
   */
  private var selectedDevicePos: Int = 0
  fun setSelectedDevicePos(pos: Int) {
    selectedDevicePos = pos
  }

  /**
   * A reused convertView must carry the holder in its tag, which is set when the view was first
   * created here.
   */
  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    var view: View = if (convertView == null) {
      LayoutInflater.from(context).inflate(R.layout.backup_device_dropdown_item_layout, parent, false)
    } else {
      convertView
    }

    val viewHolder: BackupDeviceSpinnerViewHolder = if (convertView == null) {
      view = LayoutInflater.from(context).inflate(R.layout.backup_device_dropdown_item_layout, parent, false)
      BackupDeviceSpinnerViewHolder(view).also {
        view.tag = it
      }
    } else {
      view.tag as BackupDeviceSpinnerViewHolder
    }

    setViewProperties(viewHolder.deviceNameView, viewHolder.dateView, position,
        R.color.backup_device_dropdown_item_selected_color)

    return view

  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view: View = if (convertView == null) {
      // Inflated with no parent, so layout params from the root of resourceId are not applied.
      LayoutInflater.from(context).inflate(resourceId, null)
    } else {
      convertView
    }

    val viewHolder: BackupDeviceSpinnerViewHolder = if (convertView == null) {
      BackupDeviceSpinnerViewHolder(view).also {
      view.tag = it
    }} else {
      convertView.tag as BackupDeviceSpinnerViewHolder
    }

    setViewProperties(viewHolder.deviceNameView, viewHolder.dateView, position,
        R.color.backup_device_spinner_item_selected_color)

    return view

  }

  private fun setViewProperties(deviceNameView: TextView, dateView: TextView, position: Int,
      color: Int) {
    // A null item gives a backup date of 0.
    val device = getItem(position)
    val backupDate = getBackupDate(device)
    if (position == selectedDevicePos) {
      deviceNameView.setTextColor(deviceNameView.context.getColor(color))
    } else {
      deviceNameView.setTextColor(deviceNameView.context.getColor(
          R.color.backup_device_no_selected_color))
    }
    // For example, alias Tablet gives "Tablet (" followed by the short app name and ")".
    deviceNameView.text = device?.alias + " (" + deviceNameView.context.getString(
        R.string.sf_half_app_name) + ")"
    dateView.text = get<BackupRestoreStringUtil>().getDate(backupDate)
  }

  /**
   * Uses the later of the item and app backup times. For example, item 1000 and app 2500 gives
   * 2500, and equal times return the item time.
   */
  private fun getBackupDate(device: BackupDevice?): Long {
    if (device == null) {
      return 0L
    } else {
      val backupDate = device.itemDetail.backupTime
      val appBackupDate = device.appItemDetail.backupTime
      return if (appBackupDate > backupDate) appBackupDate else backupDate
    }
  }

}
