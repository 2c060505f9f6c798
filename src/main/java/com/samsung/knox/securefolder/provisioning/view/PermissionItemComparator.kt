/*
 * Tells the list differ that two items are the same only when they are the same instance. It
 * treats their content as unchanged when the titles match, even if the message or icon differs.
 */
package com.samsung.knox.securefolder.provisioning.view

import androidx.recyclerview.widget.DiffUtil
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem

internal class PermissionItemComparator : DiffUtil.ItemCallback<PermissionItem>() {

    override fun areItemsTheSame(oldItem: PermissionItem, newItem: PermissionItem): Boolean =
        oldItem === newItem

    override fun areContentsTheSame(oldItem: PermissionItem, newItem: PermissionItem): Boolean =
        oldItem.getTitle() == newItem.getTitle()
}
