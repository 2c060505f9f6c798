/*
 * Feeds debug entries to a RecyclerView and chooses a layout and view holder for each entry from
 * its data type. getItemViewType returns the type's enum ordinal, and onCreateViewHolder maps that
 * ordinal back to a spinner, checkbox or button holder. Each holder gets the shared click
 * listener. onBindViewHolder hands the entry at a position to its holder, and list updates are
 * diffed with DebugScreenDiffCallback.
 */
package com.samsung.knox.common.debug.debugscreen.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.samsung.knox.common.R
import com.samsung.knox.common.constant.DebugDataType
import com.samsung.knox.common.debug.debugscreen.model.DebugData
import com.samsung.knox.common.debug.debugscreen.viewmodel.ClickListener
import com.samsung.knox.common.debug.debugscreen.viewmodel.DebugScreenDiffCallback

class DebugScreenAdapter(private val clickLister: ClickListener) :
    ListAdapter<DebugData, DebugScreenViewHolder>(DebugScreenDiffCallback()) {

    private val tag = this::class.java.simpleName

    override fun onBindViewHolder(holder: DebugScreenViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBindViewHolder(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DebugScreenViewHolder {
        // INT_TYPE entries become spinners; SpinnerViewHolder uses the int value as the selected
        // index.
        return if (viewType == DebugDataType.INT_TYPE.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.debug_screen_spinner_item, parent, false
            )
            SpinnerViewHolder(view, clickLister)
        } else if (viewType == DebugDataType.BOOLEAN_TYPE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.debug_screen_checkbox_item, parent, false)
            CheckBoxViewHolder(view, clickLister)
        } else if (viewType == DebugDataType.BUTTON_TYPE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.debug_screen_button_item, parent, false)
            ButtonViewHolder(view, clickLister)
        } else {
            // Any data type without a branch above throws here, so the list may hold only
            // INT_TYPE, BOOLEAN_TYPE or BUTTON_TYPE entries.
            throw IllegalArgumentException(
                "$tag::onCreateViewHolder() - Unknown type[$viewType]"
            )
        }
    }

    /**
     * The view type is the enum ordinal, and onCreateViewHolder compares against the same
     * ordinals, so the two stay consistent even if the enum is reordered.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).dataType.ordinal
    }
}
