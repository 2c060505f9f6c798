/*
 * Diff rules that AppChooserAdapter uses when a new list is submitted. Headers only ever match
 * other headers, app rows match by id, and whether matched rows count as changed depends on search
 * mode.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.securefolder.launcher.model.AppChooserListItem

class AppInfoDiffCallback(
    private val isSearch: Boolean
) : DiffUtil.ItemCallback<AppChooserListItem>() {

    override fun areItemsTheSame(
        oldItemAppChooser: AppChooserListItem,
        newItemAppChooser: AppChooserListItem
    ): Boolean {
        // A header and an app row never match, and two headers always do, whatever their counts.
        // Otherwise rows match by appData.id.
        return if ( (oldItemAppChooser is AppChooserListItem.AppChooserHeader) ||
            (newItemAppChooser is AppChooserListItem.AppChooserHeader)) {
            (oldItemAppChooser is AppChooserListItem.AppChooserHeader) ==
            (newItemAppChooser is AppChooserListItem.AppChooserHeader)
        } else {
            (oldItemAppChooser as AppChooserListItem.AppChooserItem).appData.id ==
            (newItemAppChooser as AppChooserListItem.AppChooserItem).appData.id
        }
    }

    override fun areContentsTheSame(
        oldItemAppChooser: AppChooserListItem,
        newItemAppChooser: AppChooserListItem
    ): Boolean {
        // Outside search, rows count as unchanged when their checked values are equal, so only
        // toggled rows are rebound.
        if (!isSearch) {
            return if ( (oldItemAppChooser is AppChooserListItem.AppChooserHeader) ||
                (newItemAppChooser is AppChooserListItem.AppChooserHeader)) {
                (oldItemAppChooser is AppChooserListItem.AppChooserHeader) ==
                (newItemAppChooser is AppChooserListItem.AppChooserHeader)
            } else {
                (oldItemAppChooser as AppChooserListItem.AppChooserItem).appData.checked.value ==
                (newItemAppChooser as AppChooserListItem.AppChooserItem).appData.checked.value
            }
        } else {
            // In search mode every matched item is reported as changed, so each submit rebinds the
            // rows and reapplies the current searchText highlighting.
            return false
        }
    }
}
