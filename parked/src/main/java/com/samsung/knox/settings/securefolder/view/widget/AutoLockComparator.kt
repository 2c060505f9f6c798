package com.samsung.knox.settings.securefolder.view.widget

import com.samsung.knox.settings.securefolder.viewmodel.AutoLockData

import i2.t_2

class AutoLockComparator : t_2<AutoLockData>() {
    /**
     * The hash covers all four fields, so an entry whose checked flag flips counts as a different
     * item.
     */
    override fun areItemsTheSame(oldItem: AutoLockData, newItem: AutoLockData): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: AutoLockData, newItem: AutoLockData): Boolean {
        return oldItem == newItem
    }
}
