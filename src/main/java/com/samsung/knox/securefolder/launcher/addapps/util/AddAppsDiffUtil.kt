/*
 * Compares add-apps rows for list diffing. App rows count as the same item when their app ids
 * match. Other rows count as the same when they are equal as data classes. Contents of any search
 * app row, or any header involving the SEARCH label, are always reported changed, so those rows
 * rebind. Other app rows defer to isSameContent, and other headers compare labels only.
 */
package com.samsung.knox.securefolder.launcher.addapps.util

import androidx.recyclerview.widget.DiffUtil

import com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem
import com.samsung.knox.securefolder.launcher.addapps.model.HeaderLabel

object AddAppsDiffUtil : DiffUtil.ItemCallback<AddAppsListItem>() {

    override fun areItemsTheSame(oldItem: AddAppsListItem, newItem: AddAppsListItem): Boolean {
        return if (bothAppItem(oldItem, newItem)) {
            oldItem as AddAppsListItem.AppItem
            newItem as AddAppsListItem.AppItem
            oldItem.app.id == newItem.app.id
        } else {
            // Store rows, header rows and rows of different kinds compare by data-class equality.
            // Two rows of different kinds are never equal.
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: AddAppsListItem, newItem: AddAppsListItem): Boolean {
        return if (bothAppItem(oldItem, newItem)) {
            oldItem as AddAppsListItem.AppItem
            newItem as AddAppsListItem.AppItem
            // For example, the same id with one side from a search counts as the same item with
            // changed content. The row is therefore rebound and gets the current query highlight.
            if (oldItem.isSearch || newItem.isSearch) {
                false
            } else {
                oldItem.app.isSameContent(newItem.app)
            }
        } else if (bothHeaderItem(oldItem, newItem)) {
            oldItem as AddAppsListItem.HeaderItem
            newItem as AddAppsListItem.HeaderItem
            if (oldItem.label == HeaderLabel.SEARCH || newItem.label == HeaderLabel.SEARCH) {
                false
            } else {
                // Count is ignored here, but this check only runs after areItemsTheSame, which for
                // headers already required equal counts.
                oldItem.label == newItem.label
            }
        } else {
            oldItem == newItem
        }
    }

    private fun bothAppItem(oldItem: AddAppsListItem, newItem: AddAppsListItem): Boolean {
        return oldItem is AddAppsListItem.AppItem && newItem is AddAppsListItem.AppItem
    }

    private fun bothHeaderItem(oldItem: AddAppsListItem, newItem: AddAppsListItem): Boolean {
        return oldItem is AddAppsListItem.HeaderItem && newItem is AddAppsListItem.HeaderItem
    }
}
