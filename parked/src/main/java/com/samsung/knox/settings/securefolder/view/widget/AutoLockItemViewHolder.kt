/*
 * Binds one auto-lock row by filling the layout's binding object with the row's data item, its
 * position and the shared click listener, so the layout itself can render the row and use the
 * listener.
 */
package com.samsung.knox.settings.securefolder.view.widget

import android.view.View

import androidx.databinding.g_2
import androidx.recyclerview.widget.q_2

import com.samsung.knox.settings.securefolder.databinding.AutoLockItemLayoutBinding
import com.samsung.knox.settings.securefolder.viewmodel.AutoLockData
import com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener

class AutoLockItemViewHolder(
    itemView: View,
    private val autoLockItemClickListener: AutoLockItemClickListener
) : q_2(itemView) {

    fun onBind(item: AutoLockData, position: Int) {
        // The view must come from a binding-enabled layout; if the lookup yields null, onBind
        // throws IllegalArgumentException rather than leaving the row unbound.
        val binding = g_2.a(itemView) as AutoLockItemLayoutBinding?
        (binding ?: let {
            throw IllegalArgumentException("AutoLockItemLayoutBinding is null")
        }).apply {
            autoLockData = item
            // Inside apply the parameter shadows the binding property, so this. is needed to
            // assign to the binding.
            this.position = position
            clickListener = autoLockItemClickListener
        }
    }
}
