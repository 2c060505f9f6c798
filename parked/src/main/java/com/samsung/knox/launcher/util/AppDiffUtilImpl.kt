/*
 * Tells RecyclerView's DiffUtil that two Items are the same entry when their hash codes match, and
 * that their contents match when Item.isSame holds.
 */
package com.samsung.knox.launcher.util

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.common.model.Item

class AppDiffUtilImpl : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.isSame(newItem)
    }
}
