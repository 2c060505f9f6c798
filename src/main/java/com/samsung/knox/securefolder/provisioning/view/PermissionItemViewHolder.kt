/*
 * Fills one permission row with the item's message, title and optional icon. Each view is looked
 * up once per holder on first use, and it throws if the layout lacks the expected id.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem

internal class PermissionItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {

    val title by lazy {
        itemView.findViewById<TextView>(R.id.title) ?: error("Title is null")
    }

    val message by lazy {
        itemView.findViewById<TextView>(R.id.message) ?: error("Message is null")
    }

    val icon by lazy {
        itemView.findViewById<ImageView>(R.id.icon) ?: error("Icon is null")
    }

    override fun bind(item: PermissionItem) {
        message.text = item.getMessage()

        title.text = item.getTitle()

        // A resource id of 0 means the item has no icon, so the view is set to GONE and takes no
        // space in the row.
        if (item.getIcon() != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(item.getIcon())
        } else {
            icon.visibility = View.GONE
        }
    }
}
