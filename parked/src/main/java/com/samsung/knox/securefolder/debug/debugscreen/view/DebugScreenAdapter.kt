/*
 * Binds a list of DebugData entries to RecyclerView rows, with one row layout and view holder per
 * entry type. getItemViewType returns the entry's DebugDataType ordinal. onCreateViewHolder maps
 * that ordinal back to a spinner, checkbox or button holder, and onBindViewHolder hands the entry
 * to that holder. The single ClickListener given to the adapter is passed to every holder, so
 * every row edit reaches it.
 */
package com.samsung.knox.securefolder.debug.debugscreen.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.ClickListener
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenDiffCallback

/**
 * ListAdapter diffs each submitted list with DebugScreenDiffCallback, so rows read their entry
 * through getItem instead of a list held here.
 */
class DebugScreenAdapter(private val clickLister: ClickListener) :
    ListAdapter<DebugData, DebugScreenViewHolder>(DebugScreenDiffCallback()) {

    private val tag: String = javaClass.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugScreenViewHolder {
        // Only INT_TYPE, BOOLEAN_TYPE and BUTTON_TYPE have a layout. Any other ordinal,
        // STRING_TYPE included, throws IllegalArgumentException.
        val viewHolder = when {
            viewType == DebugDataType.INT_TYPE.ordinal -> {
                val inflater = LayoutInflater.from(parent.context)
                // Inflating with attachToRoot false leaves attaching the row to RecyclerView. The
                // parent supplies only the layout params.
                val view =
                    inflater.inflate(R.layout.debug_screen_spinner_item, parent, false)
                SpinnerViewHolder(view, this.clickLister)
            }
            viewType == DebugDataType.BOOLEAN_TYPE.ordinal -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.debug_screen_checkbox_item, parent, false)
                CheckBoxViewHolder(view, this.clickLister)
            }
            viewType == DebugDataType.BUTTON_TYPE.ordinal -> {
                val inflater = LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.debug_screen_button_item, parent, false)
                ButtonViewHolder(view, this.clickLister)
            }
            else -> {
                val error = "$tag::onCreateViewHolder() - Unknown type[$viewType]"
                throw IllegalArgumentException(error)
            }
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).dataType.ordinal
    }

    override fun onBindViewHolder(holder: DebugScreenViewHolder, position: Int) {
        val data = getItem(position)
        holder.onBindViewHolder(data)
    }
}
