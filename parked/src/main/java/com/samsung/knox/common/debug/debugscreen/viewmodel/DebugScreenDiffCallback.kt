/*
 * Tells ListAdapter how to diff debug entries: identity comes from equals, and content changes
 * come from DebugData.isSame.
 */
package com.samsung.knox.common.debug.debugscreen.viewmodel

import androidx.recyclerview.widget.DiffUtil

import com.samsung.knox.common.debug.debugscreen.model.DebugData

class DebugScreenDiffCallback : DiffUtil.ItemCallback<DebugData>() {
    override fun areItemsTheSame(oldItem: DebugData, newItem: DebugData): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: DebugData, newItem: DebugData): Boolean =
        oldItem.isSame(newItem)
}
