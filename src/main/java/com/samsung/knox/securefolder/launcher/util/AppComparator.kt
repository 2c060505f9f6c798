package com.samsung.knox.securefolder.launcher.util

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.securefolder.launcher.model.App

/**
 * Diffs the apps of one page of the earlier launcher: the same app is the same id, and it is
 * rebound when what its cell shows has changed.
 */
class AppComparator : DiffUtil.ItemCallback<App>() {
    override fun areItemsTheSame(oldItem: App, newItem: App): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: App, newItem: App): Boolean =
        oldItem.label == newItem.label &&
            oldItem.icon.contentEquals(newItem.icon) &&
            oldItem.badgeCount == newItem.badgeCount &&
            oldItem.position == newItem.position &&
            oldItem.isChecked == newItem.isChecked
}
