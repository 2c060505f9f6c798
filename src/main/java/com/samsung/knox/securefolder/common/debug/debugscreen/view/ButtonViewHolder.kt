/*
 * Binds a button row of the debug screen: the button shows the item's key, and a tap forwards the
 * item with its current value, unchanged, through the shared click path of DebugScreenViewHolder.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.view

import android.view.View
import com.samsung.knox.securefolder.common.databinding.DebugScreenButtonItemBinding
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ClickListener

class ButtonViewHolder(
    itemView: View,
    clickListener: ClickListener
) : DebugScreenViewHolder(itemView, clickListener) {
    override fun onBindViewHolder(data: DebugData) {
        DebugScreenButtonItemBinding.bind(itemView).run {
            buttonItem.setOnClickListener { onClick(data, data.value) }
            buttonItem.text = data.key
        }
    }
}
