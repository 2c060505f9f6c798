/*
 * Holder for spacer rows, which show no item data, so bind does nothing.
 */
package com.samsung.knox.securefolder.common.view

import android.view.View

import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

class SpaceItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {
    override fun bind(item: PermissionItem) {}
}
