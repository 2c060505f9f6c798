/*
 * Renders PermissionItem rows as three kinds of view: permission entries, category headers and
 * spacers. getItemViewType reports each item's PermissionViewType ordinal. onCreateViewHolder maps
 * that number both to a layout in getViewLayout and to a holder class in getViewHolder. Row
 * updates go through ListAdapter, which diffs submitted lists with PermissionItemComparator.
 */
package com.samsung.knox.securefolder.setup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.setup.constant.PermissionViewType
import com.samsung.knox.securefolder.setup.viewmodel.PermissionItem

class PermissionsAdapter :
    ListAdapter<PermissionItem, PermissionViewHolder>(PermissionItemComparator()) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PermissionViewHolder {
        return getViewHolder(viewType, viewGroup)
    }

    /**
     * Branches must match getViewLayout's branches one for one, or a holder would wrap the wrong
     * layout; any ordinal besides permission or category, such as a newly added enum constant,
     * falls to the spacer.
     */
    private fun getViewHolder(viewType: Int, viewGroup: ViewGroup): PermissionViewHolder {
        return if (viewType == PermissionViewType.PERMISSION_VIEW_TYPE.ordinal) {
            val view = getInflatedView(viewType, viewGroup)
            PermissionItemViewHolder(view)
        } else if (viewType == PermissionViewType.CATEGORY_VIEW_TYPE.ordinal) {
            val view = getInflatedView(viewType, viewGroup)
            CategoryItemViewHolder(view)
        } else {
            val view = getInflatedView(viewType, viewGroup)
            SpaceItemViewHolder(view)
        }
    }

    private fun getInflatedView(viewType: Int, viewGroup: ViewGroup): View {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches it itself.
        return LayoutInflater.from(viewGroup.context)
            .inflate(getViewLayout(viewType), viewGroup, false)
    }

    private fun getViewLayout(viewType: Int): Int {
        return if (viewType == PermissionViewType.PERMISSION_VIEW_TYPE.ordinal) {
            R.layout.permission_item_layout
        } else if (viewType == PermissionViewType.CATEGORY_VIEW_TYPE.ordinal) {
            R.layout.category_item_layout
        } else {
            R.layout.space_item_layout
        }
    }

    override fun onBindViewHolder(viewHolder: PermissionViewHolder, position: Int) {
        val permissionItem = getItem(position)
        // Each holder type does its own rendering of the item through bind.
        viewHolder.bind(permissionItem)
    }

    override fun getItemViewType(position: Int): Int {
        // Using ordinal ties view types to enum order; both sides compare ordinals, so reordering
        // constants stays consistent.
        return getItem(position).viewType.ordinal
    }
}
