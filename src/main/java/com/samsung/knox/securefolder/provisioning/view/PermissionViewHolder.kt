/*
 * Base holder for permission rows, where each subclass fills its own views from a single
 * PermissionItem in bind.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem

abstract class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: PermissionItem)

}
