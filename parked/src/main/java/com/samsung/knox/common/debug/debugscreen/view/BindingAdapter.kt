/*
 * Hands a list of debug entries to the RecyclerView's adapter, which must be a DebugScreenAdapter
 * or the cast throws.
 */
package com.samsung.knox.common.debug.debugscreen.view

import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.debug.debugscreen.model.DebugData

fun setDebugScreenItems(recyclerView: RecyclerView, dataList: List<DebugData>) {
    (recyclerView.adapter as DebugScreenAdapter).submitList(dataList)
}
