/*
 * Row holder for the permission list whose view takes nothing from its item, so binding leaves the
 * view as inflated.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.view.View
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem

class SpaceItemViewHolder(itemView: View) : PermissionViewHolder(itemView) {
    override fun bind(item: PermissionItem) {
        // Nothing to bind.
    }
}
