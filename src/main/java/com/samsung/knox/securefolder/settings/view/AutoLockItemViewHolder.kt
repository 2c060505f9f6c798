/*
 * Binds one auto-lock row of a RecyclerView. onBind attaches data binding to the item view and
 * passes the row's AutoLockData, its position and the shared click listener to the layout as
 * variables.
 */
package com.samsung.knox.securefolder.settings.view

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.databinding.AutoLockItemLayoutBinding
import com.samsung.knox.securefolder.settings.model.AutoLockData
import com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener

class AutoLockItemViewHolder(itemView: View, val clickListener:
    AutoLockItemClickListener) : RecyclerView.ViewHolder(itemView) {
    fun onBind(autoLockData: AutoLockData, position: Int) {
        // bind returns null when the item view was not inflated from a data-binding layout, and
        // onBind then stops with an IllegalArgumentException.
        val binding = DataBindingUtil.bind<AutoLockItemLayoutBinding>(itemView)
                ?: throw IllegalArgumentException("AutoLockItemLayoutBinding is null")
        binding.autoLockData = autoLockData
        // Supplying the position lets the layout pass it to the click listener, so the listener
        // can tell which row was chosen.
        binding.position = position
        binding.clickListener = clickListener
    }
}
