/*
 * Shows a list of PermissionItem rows in a RecyclerView as one of three row kinds, chosen by each
 * item's viewType: a permission row with title, message and optional icon, a category header with
 * only a title, or a spacer. getItemViewType passes the item's type to onCreateViewHolder, which
 * inflates the matching layout, and onBindViewHolder then fills only the views that layout is
 * expected to hold.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.R

class PermissionsAdapter(private val items: List<PermissionItem>) : RecyclerView.Adapter<PermissionsAdapter.PermissionViewHolder>() {
    companion object {
        const val PERMISSION_VIEW_TYPE = 0
        const val CATEGORY_VIEW_TYPE = 1
        const val SPACE_VIEW_TYPE = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PermissionViewHolder {
        // Any type other than 0 or 1 gets the spacer layout, not only SPACE_VIEW_TYPE.
        val layoutResId = when (viewType) {
            PERMISSION_VIEW_TYPE -> R.layout.permission_item_layout
            CATEGORY_VIEW_TYPE -> R.layout.category_item_layout
            else -> R.layout.space_item_layout
        }

        val view = LayoutInflater.from(viewGroup.context).inflate(layoutResId, viewGroup, false)
        return PermissionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PermissionViewHolder, position: Int) {
        val item = items[position]

        // Spacer rows and unknown types bind nothing.
        when (viewHolder.itemViewType) {
            PERMISSION_VIEW_TYPE -> {
                viewHolder.message.text = item.message
                viewHolder.title.text = item.title
                // An icon of 0 means no icon. VISIBLE is set again because a recycled holder may
                // have been hidden before.
                if (item.icon != 0) {
                    viewHolder.icon.setImageResource(item.icon)
                    viewHolder.icon.visibility = View.VISIBLE
                } else {
                    viewHolder.icon.visibility = View.GONE
                }
            }
            CATEGORY_VIEW_TYPE -> {
                viewHolder.title.text = item.title
            }
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size


    /**
     * Views are found only when first read, so binding a category row never looks up message or
     * icon.
     */
    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by lazy { itemView.findViewById(R.id.title) }
        val message: TextView by lazy { itemView.findViewById(R.id.message) }
        val icon: ImageView by lazy { itemView.findViewById(androidx.loader.R.id.icon) }
    }
}
