/*
 * A permission list view holder whose bind ignores its item and leaves its view unchanged.
 */
package com.samsung.knox.securefolder.setup.view

import android.view.View
import com.samsung.knox.securefolder.setup.viewmodel.PermissionItem

class SpaceItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {

    override fun bind(item: PermissionItem) {
    }
}
