/*
 * List adapter for the permission screen. Each item's viewType ordinal becomes the row type, and
 * that number selects both the layout to inflate and the holder class that wraps it. Items are
 * diffed with PermissionItemComparator, and binding is passed to the holder.
 */
package com.samsung.knox.securefolder.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.constant.PermissionViewType
import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

import i2.n0_2

class PermissionsAdapter : n0_2<PermissionItem, PermissionViewHolder>(PermissionItemComparator()) {
    override fun onBindViewHolder(viewHolder: PermissionViewHolder, position: Int) {
        val currentItem = getItem(position)
        viewHolder.bind(currentItem)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PermissionViewHolder {
        return getViewHolder(viewType, viewGroup)
    }

    /**
     * Both sides compare ordinals, so reordering PermissionViewType still keeps row types and
     * holders matched.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType.ordinal

    private fun getInflatedView(viewType: Int, viewGroup: ViewGroup): View {
        // With attachToRoot false the parent still supplies layout params, but RecyclerView adds
        // the view itself.
        return LayoutInflater.from(viewGroup.context)
            .inflate(getViewLayout(viewType), viewGroup, false);
    }

    private fun getViewHolder(viewType: Int, viewGroup: ViewGroup): PermissionViewHolder {
        return if (viewType == PermissionViewType.PERMISSION_VIEW_TYPE.ordinal) {
            PermissionItemViewHolder(getInflatedView(viewType, viewGroup))
        } else if (viewType == PermissionViewType.CATEGORY_VIEW_TYPE.ordinal) {
            CategoryItemViewHolder(getInflatedView(viewType, viewGroup))
        } else {
            // Any type that is neither permission nor category falls back to a spacer row.
            SpaceItemViewHolder(getInflatedView(viewType, viewGroup))
        }
    }

    /**
     * Each type must map to the layout holding the ids its holder looks up; for example,
     * permission rows need title, message and icon.
     */
    private fun getViewLayout(viewType : Int) : Int {
        return if (viewType == PermissionViewType.PERMISSION_VIEW_TYPE.ordinal) {
            R.layout.permission_item_layout
        } else if (viewType == PermissionViewType.CATEGORY_VIEW_TYPE.ordinal) {
            R.layout.category_item_layout
        } else {
            R.layout.space_item_layout
        }
    }
}
