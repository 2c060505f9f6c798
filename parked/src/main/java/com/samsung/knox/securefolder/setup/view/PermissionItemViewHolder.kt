/*
 * Binds one PermissionItem into a row. The title and message are set as text, and the icon is
 * shown only when the item's icon resource is nonzero. Each view is looked up on first use and
 * then reused.
 */
package com.samsung.knox.securefolder.setup.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.setup.viewmodel.PermissionItem

class PermissionItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {

    val title: TextView by lazy { itemView.findViewById<TextView>(R.id.title) }
    val message: TextView by lazy { itemView.findViewById<TextView>(R.id.message) }
    val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.icon) }

    override fun bind(item: PermissionItem) {
        message.text = item.message
        title.text = item.title
        icon.apply {
            // Zero means no icon. Both states are set on every bind, so a recycled holder does not
            // keep an earlier row's icon.
            visibility = if (item.icon != 0) View.VISIBLE else View.GONE
            if (item.icon != 0) setImageResource(item.icon)
        }
    }
}
