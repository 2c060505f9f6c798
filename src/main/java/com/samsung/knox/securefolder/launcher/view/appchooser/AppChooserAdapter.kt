/*
 * RecyclerView adapter for the app chooser list, which shows an optional header followed by one
 * row per app. Callers pass plain AppChooserData through addHeaderAndSubmitList, which puts the
 * header first. View types follow the item kind, and AppInfoDiffCallback decides which rows are
 * rebound. Clicking a row flips its checked state and reports the app to ItemClick, and in search
 * mode each label is redrawn with searchText highlighted.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.model.AppChooserData
import com.samsung.knox.securefolder.launcher.model.AppChooserListItem
import com.samsung.knox.securefolder.launcher.util.AppChooserUtilImpl

class AppChooserAdapter @JvmOverloads constructor(
    private val itemClickListener: ItemClick,
    private val label: AppChooserHeaderHolder.Label,
    private val lifecycleOwner: LifecycleOwner,
    private val isSearch: Boolean = false,
) :
    ListAdapter<AppChooserListItem, RecyclerView.ViewHolder>(AppInfoDiffCallback(isSearch)) {

    /**
     * Query to highlight in labels. It is only read when isSearch is true and only affects rows
     * bound after it changes.
     */
    var searchText: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> AppChooserHeaderHolder.from(parent, label)
            TYPE_ITEM -> AppChooserItemHolder.from(parent, lifecycleOwner)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AppChooserItemHolder -> {
                bindAppItem(position, holder)
            }
            is AppChooserHeaderHolder -> {
                bindHeader(holder)
            }
        }
    }

    private fun bindHeader(holder: AppChooserHeaderHolder) {
        when (label) {
            AppChooserHeaderHolder.Label.SEARCH -> {
                // When present, the header is always at position 0, because addHeaderAndSubmitList
                // puts it there. Only the SEARCH label shows a count; other labels keep the title
                // set at creation.
                val header = getItem(0) as AppChooserListItem.AppChooserHeader
                holder.updateCount(header.listSize)
            }
            else -> {
                return
            }
        }
    }

    private fun bindAppItem(position: Int, holder: AppChooserItemHolder) {
        val item = getItem(position) as AppChooserListItem.AppChooserItem
        val appData = item.appData
        holder.itemView.findViewById<TextView>(R.id.label).text = appData.label
        holder.itemView.findViewById<ImageView>(R.id.icon_img).setImageDrawable(appData.icon)
        holder.bind(appData)
        // The checked value is flipped before the listener is called, so the listener sees the new
        // state. A null value makes the click do nothing.
        holder.itemView.setOnClickListener {
            val isChecked = appData.checked.value
            isChecked?.let {
                appData.checked.value = !isChecked
                itemClickListener.onClick(appData)
            }
        }
        // This overwrites the plain label set above with a highlighted version; a null label is
        // treated as empty.
        if (isSearch) {
            val textPaint = holder.itemView.findViewById<TextView>(R.id.label).paint
            holder.itemView.findViewById<TextView>(R.id.label).text =
                AppChooserUtilImpl().getHighlightString(textPaint, appData.label.orEmpty(), searchText)
        }
    }

    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is AppChooserListItem.AppChooserHeader -> TYPE_HEADER
        is AppChooserListItem.AppChooserItem -> TYPE_ITEM
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }

    /**
     * An empty list submits nothing at all, not even a header. Three apps submit four items: a
     * header with listSize 3 followed by the three rows.
     */
    fun addHeaderAndSubmitList(list: List<AppChooserData>) {
        val temp = if (list.size == 0) {
            emptyList<AppChooserListItem>()
        } else {
            listOf<AppChooserListItem>(AppChooserListItem.AppChooserHeader(list.size)) +
                list.map { AppChooserListItem.AppChooserItem(it) }
        }
        submitList(temp)
    }

}
