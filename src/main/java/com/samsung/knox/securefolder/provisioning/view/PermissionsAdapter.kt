/*
 * Renders PermissionItem rows in a RecyclerView with two row kinds, permissions and categories.
 * Each item's view type is the ordinal of its PermissionViewType. onCreateViewHolder maps that
 * ordinal through getViewLayout to a layout and through getViewHolder to the matching holder
 * class, and onBindViewHolder hands the item to the holder's bind. ListAdapter diffs list updates
 * using PermissionItemComparator.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.samsung.knox.securefolder.common.constant.PermissionViewType
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem
import androidx.recyclerview.widget.ListAdapter

class PermissionsAdapter: ListAdapter<PermissionItem, PermissionViewHolder>(PermissionItemComparator()) {

    override fun getItemViewType(position: Int): Int {
        // For example, a category item yields CATEGORY_VIEW_TYPE.ordinal, which onCreateViewHolder
        // later turns back into a CategoryItemViewHolder.
        return getItem(position).viewType.ordinal
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private fun getInflatedView(viewType: Int, parent: ViewGroup) : View {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve.
        return layoutInflater.inflate(getViewLayout(viewType), parent, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        return getViewHolder(viewType, parent)
    }


    private fun getViewHolder(viewType: Int, parent: ViewGroup) : PermissionViewHolder {
        // Any ordinal other than the two handled types throws, so a new PermissionViewType value
        // needs a branch here and in getViewLayout.
        return when(viewType) {
            PermissionViewType.PERMISSION_VIEW_TYPE.ordinal -> {
                val root = getInflatedView(viewType, parent)
                PermissionItemViewHolder(root)
            }

            PermissionViewType.CATEGORY_VIEW_TYPE.ordinal -> {
                val root = getInflatedView(viewType, parent)
                CategoryItemViewHolder(root)
            }

            else -> throw IllegalArgumentException("Unknown view type : viewType")
        }
    }

    private fun getViewLayout(viewType: Int) : Int {
        return when (viewType) {
            PermissionViewType.PERMISSION_VIEW_TYPE.ordinal -> {
                R.layout.permission_item_layout
            }

            PermissionViewType.CATEGORY_VIEW_TYPE.ordinal -> {
                R.layout.category_item_layout
            }

            else -> throw IllegalArgumentException("Unknown view type : viewType")
        }
    }
}
