/*
 * Binds one debug entry to a button row. The button shows the entry's key, and each click passes
 * the entry and its current value, unchanged, to the shared click listener.
 */
package com.samsung.knox.common.debug.debugscreen.view

import android.view.View
import android.widget.Button

import com.samsung.knox.common.databinding.DebugScreenButtonItemBinding
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.viewmodel.ClickListener

class ButtonViewHolder(itemView: View, clickListener: ClickListener) :
    DebugScreenViewHolder(itemView, clickListener) {
    override fun onBindViewHolder(data: DebugData) {
        val buttonItem: Button = DebugScreenButtonItemBinding.bind(itemView).buttonItem
        buttonItem.setOnClickListener {
            onClick(data, data.value)
        }
        buttonItem.text = data.key
    }
}
