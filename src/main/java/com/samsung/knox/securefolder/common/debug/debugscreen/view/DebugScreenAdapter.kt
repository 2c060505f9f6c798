/*
 * Shows debug items in a RecyclerView list, choosing a row layout and view holder from each item's
 * data type and letting that holder fill the row. DebugScreenDiffCallback compares submitted
 * lists, and every holder receives the same click listener that was given to the adapter.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ClickListener
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugScreenDiffCallback

class DebugScreenAdapter(
    private val clickLister: ClickListener
) : ListAdapter<DebugData, DebugScreenViewHolder>(DebugScreenDiffCallback()) {
    private val tag = "DebugScreenAdapter"

    /**
     * The enum ordinal serves as the view type, so onCreateViewHolder must compare against the
     * same ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).dataType.ordinal
    }

    override fun onBindViewHolder(holder: DebugScreenViewHolder, position: Int) {
        val debugData = getItem(position)
        holder.onBindViewHolder(debugData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugScreenViewHolder {
        // Only INT_TYPE (a spinner row), BOOLEAN_TYPE (a check box row) and BUTTON_TYPE (a button
        // row) have layouts; any other view type, including STRING_TYPE's ordinal, throws
        // IllegalArgumentException.
        return when (viewType) {
            DebugDataType.INT_TYPE.ordinal -> LayoutInflater.from(parent.context).inflate(R.layout.debug_screen_spinner_item, parent, false).let {
                SpinnerViewHolder(it, clickLister)
            }
            DebugDataType.BOOLEAN_TYPE.ordinal -> LayoutInflater.from(parent.context).inflate(R.layout.debug_screen_checkbox_item, parent, false).let {
                CheckBoxViewHolder(it, clickLister)
            }
            DebugDataType.BUTTON_TYPE.ordinal -> LayoutInflater.from(parent.context).inflate(R.layout.debug_screen_button_item, parent, false).let {
                ButtonViewHolder(it, clickLister)
            }
            else -> throw IllegalArgumentException("$tag::onCreateViewHolder() - Unknown type[$viewType]")
        }
    }
}
