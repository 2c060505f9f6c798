/*
 * Binds a Boolean debug entry to a checkbox labelled with its key. Each toggle reports the entry
 * and the new checked state to the shared click listener.
 */
package com.samsung.knox.common.debug.debugscreen.view

import android.view.View
import android.widget.CheckBox

import com.samsung.knox.common.databinding.DebugScreenCheckboxItemBinding
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.viewmodel.ClickListener

class CheckBoxViewHolder(itemView: View, clickListener: ClickListener) :
    DebugScreenViewHolder(itemView, clickListener) {
    override fun onBindViewHolder(data: DebugData) {
        val checkboxItem: CheckBox = DebugScreenCheckboxItemBinding.bind(itemView).checkboxItem
        // The old listener is removed before the state is set, so binding a recycled row does not
        // report the bound value as if the user had toggled it.
        checkboxItem.setOnCheckedChangeListener(null)
        checkboxItem.isChecked = data.value as Boolean
        checkboxItem.setOnCheckedChangeListener { _, isChecked ->
            onClick(data, isChecked)
        }
        checkboxItem.text = data.key
    }
}
