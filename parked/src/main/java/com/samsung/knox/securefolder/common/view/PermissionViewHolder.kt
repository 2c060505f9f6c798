/*
 * Common base for all row holders, so PermissionsAdapter can bind any row type through one bind
 * call.
 */
package com.samsung.knox.securefolder.common.view

import android.view.View

import androidx.recyclerview.widget.q_2

import com.samsung.knox.securefolder.common.viewmodel.PermissionItem

abstract class PermissionViewHolder(itemView: View) : q_2(itemView) {
     abstract fun bind(item: PermissionItem)
}
