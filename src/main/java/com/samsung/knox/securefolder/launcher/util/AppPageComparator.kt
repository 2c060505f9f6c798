package com.samsung.knox.securefolder.launcher.util

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.securefolder.launcher.model.AppPage

/**
 * Diffs the pages of the earlier launcher: a page is the same page by its index, and it is
 * rebound when its apps or what they show have changed.
 */
class AppPageComparator : DiffUtil.ItemCallback<AppPage>() {
    private val appComparator = AppComparator()

    override fun areItemsTheSame(oldItem: AppPage, newItem: AppPage): Boolean =
        oldItem.index == newItem.index

    override fun areContentsTheSame(oldItem: AppPage, newItem: AppPage): Boolean =
        oldItem == newItem && oldItem.appList.zip(newItem.appList).all { (old, new) ->
            appComparator.areItemsTheSame(old, new) && appComparator.areContentsTheSame(old, new)
        }
}
