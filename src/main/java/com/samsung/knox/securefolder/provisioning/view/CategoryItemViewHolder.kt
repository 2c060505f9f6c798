/*
 * Shows a category header row in the permission list by writing the item's title into a single
 * TextView.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.view.View
import android.widget.TextView

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem

class CategoryItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {
    /**
     * Looked up once on first use; a layout without the title id fails fast with an exception.
     */
    val title: TextView by lazy {
        itemView.findViewById<TextView?>(R.id.title)
            ?: throw IllegalStateException("Title is null")
    }

    override fun bind(item: PermissionItem) {
        title.text = item.getTitle()
    }
}
