/*
 * Tells DiffUtil how debug items compare: items match when they are equal by ==, and their
 * contents match when isSame says so, which decides whether a row is rebound.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData

class DebugScreenDiffCallback : DiffUtil.ItemCallback<DebugData>() {
    override fun areItemsTheSame(oldItem: DebugData, newItem: DebugData): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: DebugData, newItem: DebugData): Boolean {
        return oldItem.isSame(newItem)
    }
}
