/*
 * Binds a DebugData item to a checkbox row, shows its Boolean value and reports each user toggle
 * as the item plus its new checked state.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import android.view.View
import android.widget.CheckBox

import androidx.databinding.DataBindingUtil

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.DebugScreenCheckboxItemBinding
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.ClickListener

internal class CheckBoxViewHolder(itemView: View,
                                  clickListener: ClickListener
) : DebugScreenViewHolder(itemView, clickListener) {
    override fun onBindViewHolder(data: DebugData) {
        val debugScreenItemBinding = DataBindingUtil.bind<DebugScreenCheckboxItemBinding>(itemView)
        debugScreenItemBinding?.let {
            it.data = data
        } ?: throw IllegalArgumentException("debugScreenBinding is null!!")
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox_item)
        // The old listener is removed before isChecked is set. Otherwise a recycled row would fire
        // onClick for its previous item during binding.
        checkBox.setOnCheckedChangeListener(null)
        // The item's value must be a Boolean; anything else throws ClassCastException here.
        checkBox.isChecked = data.value as Boolean
        checkBox.setOnCheckedChangeListener { _, status ->
            onClick(data, status)
        }
    }
}
