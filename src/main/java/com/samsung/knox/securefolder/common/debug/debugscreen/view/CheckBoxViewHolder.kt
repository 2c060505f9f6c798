/*
 * Binds a check box row that shows the item's key and Boolean value, and forwards each change of
 * the checked state with the new state as the value.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.view

import android.view.View
import com.samsung.knox.securefolder.common.databinding.DebugScreenCheckboxItemBinding
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ClickListener

class CheckBoxViewHolder(
    itemView: View,
    clickListener: ClickListener
) : DebugScreenViewHolder(itemView, clickListener) {
    override fun onBindViewHolder(data: DebugData) {
        DebugScreenCheckboxItemBinding.bind(itemView).run {
            checkboxItem.run box@{
                // The listener is cleared first so that setting the bound value cannot fire a
                // listener left over from an earlier bind of this recycled view.
                setOnCheckedChangeListener(null)
                this@box.isChecked = data.value as Boolean
                setOnCheckedChangeListener { _, isChecked -> onClick(data, isChecked) }
                text = data.key
            }
        }
    }
}
