/*
 * Common base for debug screen rows. Each subclass fills its views in onBindViewHolder and reports
 * user edits through onClick, which forwards the entry and the new value to the listener.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.ClickListener

abstract class DebugScreenViewHolder(
    itemView: View,
    private val clickListener: ClickListener
) : RecyclerView.ViewHolder(itemView) {

    fun onClick(data: DebugData, newValue: Any) {
        clickListener.onClick(data, newValue)
    }

    abstract fun onBindViewHolder(data: DebugData)
}
