/*
 * Shows a section header whose text is the item's label title formatted with its count. The holder
 * is inflated through data binding with the given lifecycle owner. bind sets only the text, so
 * binding a recycled holder again fully replaces the previous header. There is no click handling
 * here.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.u_2
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.launcher.addapps.model.AddAppsListItem
import com.samsung.knox.securefolder.launcher.databinding.RvHeaderViewBinding

class HeaderViewHolder private constructor(private val binding: RvHeaderViewBinding) :
    RecyclerView.t0_2(binding.root) {

    fun bind(item: AddAppsListItem.HeaderItem) {
        binding.text = item.label.getTitle(item.count)
    }

    companion object {
        fun create(parent: ViewGroup, lifecycleOwner: u_2): HeaderViewHolder {
            return RvHeaderViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                this.lifecycleOwner = lifecycleOwner
            }.run {
                HeaderViewHolder(this)
            }
        }
    }
}
