/*
 * Binds an integer item as a labelled spinner whose options come from the item's string array and
 * whose value is the selected index. Each bind builds a fresh adapter and a fresh listener, and
 * only a change to a different index is forwarded as a click, carrying that new index.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.view

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import com.samsung.knox.securefolder.common.databinding.DebugScreenSpinnerItemBinding
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ClickListener

class SpinnerViewHolder(
    itemView: View,
    clickListener: ClickListener
) : DebugScreenViewHolder(itemView, clickListener) {
    /**
     * The closed spinner uses the platform's simple item layout, and the open list uses its
     * dropdown layout.
     */
    private fun getSpinnerAdapter(context: Context, items: Array<String>): SpinnerAdapter {
        return ArrayAdapter(context, android.R.layout.simple_spinner_item, items).also {
            it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }

    override fun onBindViewHolder(data: DebugData) {
        DebugScreenSpinnerItemBinding.bind(itemView).run {
            textItem.text = data.key
            spinnerItem.run {
                adapter = getSpinnerAdapter(context, data.spinnerItem)
                // This index is kept per bind and captured by the listener below, so it holds the
                // last index that was shown or forwarded.
                var selected = data.value as Int
                setSelection(selected)
                // The listener is attached after the selection is set. A Spinner may still report
                // the initial selection later; a report of the position already selected is not
                // forwarded as a click.
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if (position == selected) return
                        // Example: if the row is bound with value 2, a report of 2 is dropped;
                        // picking 4 forwards 4, and a later report of 4 is then ignored.
                        selected = position
                        onClick(data, position)
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                }
            }
        }
    }
}
