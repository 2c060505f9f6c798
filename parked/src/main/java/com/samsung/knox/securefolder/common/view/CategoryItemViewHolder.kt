/*
 * Holder for category header rows, which show only the item's title.
 */
package com.samsung.knox.securefolder.common.view

import android.view.View
import android.widget.TextView

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

class CategoryItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {
    /**
     * The view is looked up on first access and then kept.
     */
    val title: TextView by lazy {
        itemView.findViewById<TextView>(R.id.title)
    }

    override fun bind(item: PermissionItem) {
        title.text = item.title
    }
}
