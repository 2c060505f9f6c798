/*
 * Binds the "debug_screen_items" layout attribute to the RecyclerView, passing the list to
 * submitList on the adapter, which must be a DebugScreenAdapter.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData

@BindingAdapter("debug_screen_items")
fun setDebugScreenItems(recyclerView: RecyclerView, dataList: List<DebugData>) {
    (recyclerView.adapter as DebugScreenAdapter).submitList(dataList)
}
