/*
 * Hosts a spinner of backup devices inside a preference row with its own layout. setDevices
 * creates the adapter on first use, refills it and reports position 0 to the listener.
 * onBindViewHolder attaches that adapter and the listener to the spinner each time the row is
 * bound.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice

class BackupDeviceSpinnerPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {
    private var spinnerAdapter: BackupDeviceSpinnerAdapter? = null
    private var itemSelectedListener: AdapterView.OnItemSelectedListener? = null

    init {
        layoutResource = R.layout.backup_device_spinner_preference_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val spinner = holder.findViewById(R.id.spinner)
        if (spinner is Spinner) {
            val spinnerLayout = holder.findViewById(R.id.spinner_overlaylayout) as FrameLayout
            // Taps on the overlay layout above the spinner are passed on, so they open the
            // spinner's dropdown.
            spinnerLayout.setOnClickListener {
                performSpinnerClick(spinner, it)
            }
            // The adapter is attached only while the spinner has none. A bind before setDevices
            // leaves the spinner empty until a later bind.
            if (spinner.adapter == null) {
                spinner.setAdapter(spinnerAdapter)
            }
            spinner.onItemSelectedListener = itemSelectedListener
        }
    }

    fun setOnItemSelectedListener(itemSelectedListener: AdapterView.OnItemSelectedListener?) {
        this.itemSelectedListener = itemSelectedListener
    }

    /**
     * Has no effect until setDevices has created the adapter.
     */
    fun setSelectedDevicePos(pos: Int) {
        spinnerAdapter?.setSelectedDevicePos(pos)
    }

    fun setDevices(devices: List<BackupDevice>) {
        if (spinnerAdapter == null) {
            spinnerAdapter = BackupDeviceSpinnerAdapter(
                context,
                R.layout.backup_device_spinner_item_layout
            )
        }
        spinnerAdapter?.let {
            it.clear()
            it.addAll(devices.toList())
            it.setSelectedDevicePos(0)
            // The listener is told about position 0 directly, with a null parent and view and an
            // id of 0, so it must accept nulls.
            itemSelectedListener?.onItemSelected(null, null, 0, 0)
        }
    }

    companion object {
        private fun performSpinnerClick(spinner: Spinner, view: View) {
            spinner.performClick()
        }
    }
}
