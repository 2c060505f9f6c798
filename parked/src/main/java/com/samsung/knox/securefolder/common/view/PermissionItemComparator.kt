/*
 * Diff rules that PermissionsAdapter uses to match old and new permission rows.
 */
package com.samsung.knox.securefolder.common.view

import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

import i2.t_2

class PermissionItemComparator : t_2<PermissionItem>() {
    override fun areItemsTheSame(oldItem: PermissionItem, newItem: PermissionItem): Boolean {
        // This checks identity, not equality, so a rebuilt list of equal items counts every row as
        // new.
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: PermissionItem, newItem: PermissionItem): Boolean {
        return oldItem.title == newItem.title
    }
}
