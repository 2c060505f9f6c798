/*
 * Binds an int debug entry to a labelled spinner whose choices come from the entry's spinnerItem
 * array. The int value is the selected index, and picking a choice reports its position to the
 * shared click listener.
 */
package com.samsung.knox.common.debug.debugscreen.view

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.SpinnerAdapter

import com.samsung.knox.common.databinding.DebugScreenSpinnerItemBinding
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.viewmodel.ClickListener

class SpinnerViewHolder(itemView: View, clickListener: ClickListener) :
    DebugScreenViewHolder(itemView, clickListener) {

    /**
     * Builds a string adapter that uses the platform's simple spinner row layout and dropdown row
     * layout.
     */
    private fun getSpinnerAdapter(context: Context, items: Array<String>): SpinnerAdapter {
        val adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            items
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return adapter
    }

    override fun onBindViewHolder(data: DebugData) {
        val binding = DebugScreenSpinnerItemBinding.bind(itemView)
        binding.textItem.text = data.key

        val spinnerItem: Spinner = binding.spinnerItem
        spinnerItem.adapter = getSpinnerAdapter(
            spinnerItem.context,
            data.spinnerItem
        )
        // The value is a zero-based index into spinnerItem; for example, a value of 2 selects the
        // third string.
        spinnerItem.setSelection(data.value as Int)

        // The reported value is the picked position, an Int, so it matches the type that the
        // INT_TYPE value already holds.
        spinnerItem.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                onClick(data, pos)
            }

            // Nothing is reported when the selection is cleared.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }
}
