/*
 * Base row holder for the debug screen. Subclasses bind an entry's views, and they report user
 * input through onClick, which forwards the entry and the new value to the listener.
 */
package com.samsung.knox.common.debug.debugscreen.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.viewmodel.ClickListener

abstract class DebugScreenViewHolder(
    itemView: View,
    private val clickListener: ClickListener
) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindViewHolder(data: DebugData)
    fun onClick(data: DebugData, newValue: Any) {
        clickListener.onClick(data, newValue)
    }
}
