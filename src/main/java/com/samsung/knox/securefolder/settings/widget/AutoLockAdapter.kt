/*
 * Shows a list of AutoLockData rows in a RecyclerView. ListAdapter diffs each submitted list using
 * AutoLockComparator, and every row is inflated from one layout and given the single click
 * listener held by this adapter.
 */
package com.samsung.knox.securefolder.settings.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.samsung.knox.securefolder.R
import com.samsung.knox.settings.securefolder.view.widget.AutoLockComparator
import com.samsung.knox.securefolder.settings.model.AutoLockData
import com.samsung.knox.securefolder.settings.view.AutoLockItemViewHolder

class AutoLockAdapter (val clickListener: AutoLockItemClickListener)
    : ListAdapter<AutoLockData, AutoLockItemViewHolder>(AutoLockComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoLockItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.auto_lock_item_layout, parent, false)
        return AutoLockItemViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: AutoLockItemViewHolder, position: Int) {
        val current = getItem(position)
        holder.onBind(current, position)
    }
}
