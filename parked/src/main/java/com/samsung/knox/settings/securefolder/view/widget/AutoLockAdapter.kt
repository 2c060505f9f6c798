/*
 * Feeds AutoLockData items into auto-lock list rows: onCreateViewHolder inflates
 * auto_lock_item_layout and gives every holder the same click listener, and onBindViewHolder
 * fetches the item at a position and passes both to the holder. AutoLockComparator is handed to
 * the base class.
 */
package com.samsung.knox.settings.securefolder.view.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.viewmodel.AutoLockData
import com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener

import i2.n0_2

class AutoLockAdapter(private val clickListener: AutoLockItemClickListener)
    : n0_2<AutoLockData, AutoLockItemViewHolder>(AutoLockComparator()) {
    override fun onBindViewHolder(holder: AutoLockItemViewHolder, position: Int) {
        val data = getItem(position)
        holder.onBind(data, position)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : AutoLockItemViewHolder = AutoLockItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.auto_lock_item_layout, parent, false),
        clickListener
    )
}
