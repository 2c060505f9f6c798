/*
 * Drives list diffing for AutoLockData rows: item identity compares hash codes and contents use
 * full equality. Because both include checked, toggling a row makes it count as a different item.
 */
package com.samsung.knox.settings.securefolder.view.widget

import com.samsung.knox.securefolder.settings.model.AutoLockData

import androidx.recyclerview.widget.DiffUtil

class AutoLockComparator : DiffUtil.ItemCallback<AutoLockData>() {
    override fun areItemsTheSame(oldItem: AutoLockData, newItem: AutoLockData): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: AutoLockData, newItem: AutoLockData): Boolean {
        return oldItem == newItem
    }
}
