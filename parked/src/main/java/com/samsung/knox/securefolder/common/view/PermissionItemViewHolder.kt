/*
 * Holder for a permission row that fills the title, the message and an optional icon from a
 * PermissionItem.
 */
package com.samsung.knox.securefolder.common.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

class PermissionItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {
    val title: TextView by lazy {
        itemView.findViewById<TextView>(R.id.title)
    }

    val message: TextView by lazy {
        itemView.findViewById<TextView>(R.id.message)
    }

    val icon: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.icon)
    }

    override fun bind(item: PermissionItem) {
        message.text = item.message
        title.text = item.title
        // An icon of 0 means there is no drawable, so the view is set to GONE and takes no space.
        // The visibility is set in both branches because a recycled holder may have been hidden
        // for an earlier item.
        if (item.icon != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(item.icon)
        } else {
            icon.visibility = View.GONE
        }
    }
}
