/*
 * A settings row that hosts a spinner of backup devices. setDevices creates the adapter on first
 * use and refills it, resetting the highlight to the first device. onBindViewHolder attaches that
 * adapter and the stored selection listener to the spinner in the row's layout. If a bind happens
 * before setDevices, the spinner has no adapter until a later bind.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.FrameLayout
import android.widget.Spinner

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice

class BackupDeviceSpinnerPreference(context: Context?, attr: AttributeSet?) :
    Preference(context, attr) {

  private var spinnerAdapter: BackupDeviceSpinnerAdapter? = null

  private var itemSelectedListener: OnItemSelectedListener? = null

  init {
    layoutResource = R.layout.backup_device_spinner_preference_layout
  }

  /**
   * Reuses one adapter across calls, and clear and addAll notify any spinner already holding it.
   */
  fun setDevices(devices: List<BackupDevice>) {
    if (spinnerAdapter == null) {
      spinnerAdapter = BackupDeviceSpinnerAdapter(context, R.layout.backup_device_spinner_item_layout)
    }
    spinnerAdapter?.apply {
      clear()
      addAll(devices)
      setSelectedDevicePos(0)
    }
  }

  /**
   * Does nothing until setDevices has created the adapter.
   */
  fun setSelectedDevicePos(pos: Int) {
    spinnerAdapter?.setSelectedDevicePos(pos)
  }

  fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
    itemSelectedListener = listener
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)

    val spinner = holder.findViewById(R.id.spinner)
    if (spinner is Spinner) {
      val spinnerOverlaylayout = holder.findViewById(
          R.id.spinner_overlaylayout) as FrameLayout
      // A tap anywhere on the overlay opens the spinner's popup, as if the spinner itself were
      // tapped.
      spinnerOverlaylayout.setOnClickListener {
        spinner.performClick()
      }

      spinner.apply {
        // Only set when empty, so rebinding the row keeps the adapter the spinner already holds.
        if (adapter == null) {
          adapter = spinnerAdapter
        }
        // Set on every bind, so a listener changed through setOnItemSelectedListener reaches the
        // spinner on the next bind. Null removes it.
        onItemSelectedListener = itemSelectedListener
      }
    }
  }

}
