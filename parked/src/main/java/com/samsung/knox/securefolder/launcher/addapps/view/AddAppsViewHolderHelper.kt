/*
 * Maps a view-type number to the matching view holder, and binds each item to its holder according
 * to the item's own view type. create and bind both switch on AddAppsViewType, so an item's type
 * and its holder's class must agree. Each bind helper casts both item and holder, and a mismatch
 * throws ClassCastException. Every holder gets the shared lifecycle owner when it is created. The
 * click callback and the search query reach only app rows.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.view.ViewGroup

import androidx.lifecycle.u_2
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem
import com.samsung.knox.securefolder.launcher.addapps.model.AddAppsViewType

class AddAppsViewHolderHelper(private val lifecycleOwner: u_2, private val itemClick: ItemClick) {
    fun create(parent: ViewGroup, viewType: Int): RecyclerView.t0_2 {
        // viewType must be a valid ordinal, such as one from the adapter's getItemViewType. For
        // example, 2 gives APP. An out-of-range number throws ArrayIndexOutOfBoundsException.
        return when (AddAppsViewType.values()[viewType]) {
            AddAppsViewType.STORE -> StoreViewHolder.create(parent, lifecycleOwner)
            AddAppsViewType.HEADER -> HeaderViewHolder.create(parent, lifecycleOwner)
            AddAppsViewType.APP -> AppViewHolder.create(parent, lifecycleOwner)
        }
    }

    fun bind(
        item: AddAppsListItem,
        holder: RecyclerView.t0_2,
        query: String
    ) {
        // The switch uses the item's type, not the holder's. This relies on the adapter having
        // created the holder from that same type.
        when (item.viewType) {
            AddAppsViewType.STORE -> bindStore(item, holder)
            AddAppsViewType.HEADER -> bindHeader(item, holder)
            AddAppsViewType.APP -> bindApp(item, holder, query)
        }
    }

    private fun bindStore(item: AddAppsListItem, holder: RecyclerView.t0_2) {
        val storeItem = item as AddAppsListItem.StoreItem
        val storeHolder = holder as StoreViewHolder
        storeHolder.bind(storeItem.viewModel)
    }

    private fun bindHeader(item: AddAppsListItem, holder: RecyclerView.t0_2) {
        val headerItem = item as AddAppsListItem.HeaderItem
        val headerHolder = holder as HeaderViewHolder
        headerHolder.bind(headerItem)
    }

    private fun bindApp(item: AddAppsListItem, holder: RecyclerView.t0_2, query: String) {
        val appItem = item as AddAppsListItem.AppItem
        val appHolder = holder as AppViewHolder
        appHolder.bind(appItem, itemClick, query)
    }
}
