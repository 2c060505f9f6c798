/*
 * Base for debug screen rows: each subclass fills its row from one item, and onClick passes the
 * item and the new value to the listener that all rows share.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ClickListener

abstract class DebugScreenViewHolder(
    itemView: View,
    private val clickListener: ClickListener
) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBindViewHolder(data: DebugData)

    fun onClick(data: DebugData, newValue: Any) {
        clickListener.onClick(data, newValue)
    }
}
