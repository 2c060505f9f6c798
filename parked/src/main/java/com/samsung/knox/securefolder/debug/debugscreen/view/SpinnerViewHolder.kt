/*
 * Shows an INT_TYPE entry as a drop-down whose selected position is the entry's value. Each bind
 * attaches the data-binding object, fills the spinner from data.spinnerItem, selects data.value,
 * and installs a listener that reports only real changes through onClick.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.SpinnerAdapter
import androidx.databinding.DataBindingUtil
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.DebugScreenSpinnerItemBinding
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.ClickListener

class SpinnerViewHolder(itemView: View,
                        clickListener: ClickListener)
    : DebugScreenViewHolder(itemView, clickListener) {

    override fun onBindViewHolder(data: DebugData) {
        // If no binding is returned, the bind fails with IllegalArgumentException instead of
        // leaving the row unfilled.
        val debugScreenBinding = DataBindingUtil.bind<DebugScreenSpinnerItemBinding>(itemView)
            ?: throw IllegalArgumentException("debugScreenBinding is null!!")
        debugScreenBinding.data = data

        val spinner = itemView.findViewById<Spinner>(R.id.spinner_item)
        val context = spinner.context
        spinner.adapter = getSpinnerAdapter(context, data.spinnerItem)
        // The value must be an Int and is used as the spinner position; any other value throws
        // ClassCastException. The listener below captures selected and updates it.
        var selected = data.value as Int
        spinner.setSelection(selected)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Skips callbacks for the position already shown, such as the one that can follow
                // setSelection. Example: with value 2 shown, a callback with 2 is ignored;
                // choosing 0 sets selected to 0 and calls onClick(data, 0).
                if (position == selected) return
                selected = position
                onClick(data, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun getSpinnerAdapter(context: Context, items: Array<String>) : SpinnerAdapter {
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return adapter
    }
}
