/*
 * Binds a DebugData item to a button row and reports button taps to the ClickListener as the item
 * plus its stored value.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import android.view.View
import android.widget.Button

import androidx.databinding.DataBindingUtil

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.DebugScreenButtonItemBinding
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.ClickListener

internal class ButtonViewHolder(
    itemView: View,
    clickListener: ClickListener
) : DebugScreenViewHolder(itemView, clickListener) {
    override fun onBindViewHolder(data: DebugData) {
        // bind returns null if the view is not a data-binding layout, and that case is thrown as a
        // setup error.
        val debugScreenItemBinding = DataBindingUtil.bind<DebugScreenButtonItemBinding>(itemView)
        debugScreenItemBinding?.let {
            it.data = data
        } ?: throw IllegalArgumentException("debugScreenBinding is null!!")
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        itemView.findViewById<Button>(R.id.button_item).setOnClickListener {
            onClick(data, data.value)
        }
    }
}
