/*
 * Base RecyclerView holder for permission rows. Each subclass fills its own views from a
 * PermissionItem in bind.
 */
package com.samsung.knox.securefolder.setup.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.setup.viewmodel.PermissionItem

abstract class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: PermissionItem)
}
