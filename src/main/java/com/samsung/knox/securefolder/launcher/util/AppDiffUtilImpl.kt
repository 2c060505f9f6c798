/*
 * Tells DiffUtil that two Items are the same entry when their hash codes match, and unchanged when
 * isSame holds.
 */
package com.samsung.knox.securefolder.launcher.util

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.securefolder.common.model.Item

class AppDiffUtilImpl : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) =
        oldItem.hashCode() == newItem.hashCode()

    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem.isSame(newItem)
}
