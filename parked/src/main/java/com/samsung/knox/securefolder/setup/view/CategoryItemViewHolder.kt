/*
 * A list row view holder that binds a permission item's title into its title TextView, which it
 * looks up lazily on first access.
 */
package com.samsung.knox.securefolder.setup.view

import android.view.View
import android.widget.TextView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.setup.viewmodel.PermissionItem

class CategoryItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {

    val title by lazy { itemView.findViewById<TextView>(R.id.title) }

    override fun bind(item: PermissionItem) {
        title.text = item.title
    }
}
