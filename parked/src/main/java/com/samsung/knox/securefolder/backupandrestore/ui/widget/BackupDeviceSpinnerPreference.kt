package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import b8.q_2
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice

class BackupDeviceSpinnerPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {
    private var spinnerAdapter: BackupDeviceSpinnerAdapter? = null
    private var itemSelectedListener: AdapterView.OnItemSelectedListener? = null

    init {
        setLayoutResource(R.layout.backup_device_spinner_preference_layout)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val spinner = holder.findViewById(R.id.spinner)
        if (spinner is Spinner) {
            (holder.findViewById(R.id.spinner_overlaylayout) as FrameLayout).setOnClickListener(
                View.OnClickListener { spinner.performClick() })

            // The adapter is attached only when the spinner has none, so a rebind keeps the one
            // already set.
            if (spinner.getAdapter() == null) {
                spinner.setAdapter(spinnerAdapter)
            }
            spinner.onItemSelectedListener = itemSelectedListener
        }
    }

    fun setDevices(devices: List<BackupDevice>) {
        if (spinnerAdapter == null) {
            spinnerAdapter =
                BackupDeviceSpinnerAdapter(context, R.layout.backup_device_spinner_item_layout)
        }
        spinnerAdapter?.let {
            it.clear()
            it.addAll(q_2.f1(devices))
            it.setSelectedDevicePos(0)
            // Fires with null parent and view, position 0 and id 0, so the listener must accept
            // null views.
            itemSelectedListener?.onItemSelected(null, null, 0, 0)
        }
    }

    fun setOnItemSelectedListener(itemSelectedListener: AdapterView.OnItemSelectedListener?) {
        this.itemSelectedListener = itemSelectedListener
    }

    fun setSelectedDevicePos(selectedDevicePos: Int) {
        spinnerAdapter?.setSelectedDevicePos(selectedDevicePos)
    }
}
