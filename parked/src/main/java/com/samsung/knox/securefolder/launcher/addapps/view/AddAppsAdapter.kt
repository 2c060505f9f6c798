/*
 * Adapts a list of AddAppsListItem rows for a RecyclerView. Creating and binding view holders goes
 * to one AddAppsViewHolderHelper, and AddAppsDiffUtil, passed to the base class, compares old and
 * new lists.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.view.ViewGroup

import androidx.lifecycle.u_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n_2

import com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem
import com.samsung.knox.securefolder.launcher.addapps.util.AddAppsDiffUtil

class AddAppsAdapter(
    lifecycleOwner: u_2,
    itemClick: ItemClick
) : n_2<AddAppsListItem, RecyclerView.t0_2>(AddAppsDiffUtil) {
    private val viewHolderHelper = AddAppsViewHolderHelper(lifecycleOwner, itemClick)
    /**
     * Every bind passes this search text on. setQuery only stores it, so rows already bound keep
     * their old highlight until they are bound again.
     */
    private var query: String = ""

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type, and AddAppsViewHolderHelper.create maps it
        // back with values()[viewType].
        return getItem(position).viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.t0_2, position: Int) {
        viewHolderHelper.bind(getItem(position), holder, query)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.t0_2 {
        return viewHolderHelper.create(parent, viewType)
    }

    fun setQuery(query: String) {
        this.query = query
    }
}
