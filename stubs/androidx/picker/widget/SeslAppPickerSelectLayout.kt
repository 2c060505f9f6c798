// Stand-in for the vendor app-picker library's select layout: a list of apps with check boxes
// (rows and titled groups from androidx.picker.model), an optional strip of the selected apps,
// a search filter and an "all" state, reporting each check change to a listener. Called members
// only; the two selected-strip lists keep the library's minified names (m, n), as callers fill both
// alike and nothing tells them apart. The stand-in keeps the list and the check states so callers
// read back what was set; it draws plain rows.
package androidx.picker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.picker.model.AppData
import androidx.picker.model.AppInfo
import androidx.picker.model.AppInfoData
import androidx.picker.model.GroupAppData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SeslAppPickerSelectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Told when one app's check state or the "all" state changes. */
    interface OnStateChangeListener {
        fun onStateChanged(info: AppInfo, state: Boolean)
        fun onStateAllChanged(state: Boolean)
    }

    /** A list the layout shows (main list, selected strip); replaceItems replaces its content. */
    class ListHolder {
        var items: List<AppData> = emptyList()
            private set

        fun replaceItems(items: List<AppData>) {
            this.items = items.toList()
        }
    }

    /** The picker's item source; getSelectedItems gives the rows currently checked. */
    inner class ItemSource {
        fun getSelectedItems(): List<AppData> = rows().filter { it.isSelected }
    }

    /** Update posted after the list changed; the stand-in refreshes the selected strip. */
    class PostedUpdate(private val layout: SeslAppPickerSelectLayout, private val reason: Int) : Runnable {
        override fun run() {
            layout.refreshSelectedStrip()
        }
    }

    /** The list view of the picker; refreshItem redraws the row of one entry. */
    inner class AppPickerStateView(context: Context) : RecyclerView(context) {
        fun refreshItem(data: AppData) {
            val index = mainList.items.indexOf(data)
            if (index >= 0) adapter?.notifyItemChanged(index)
        }
    }

    private val allItems = mutableListOf<AppData>()

    /** Whether the strip of selected apps is shown. */
    @JvmField
    var isSelectedStripShown = false

    @JvmField
    val itemSource = ItemSource()

    /** Selected strip lists (apps and their labels). */
    @JvmField
    val m = ListHolder()

    @JvmField
    val n = ListHolder()

    /** The main list shown. */
    @JvmField
    val mainList = ListHolder()

    /** Shown when the list is empty. */
    @JvmField
    val emptyView: View = TextView(context)

    val appPickerStateView = AppPickerStateView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = RowAdapter()
    }

    var onStateChangeListener: OnStateChangeListener? = null

    /** A view shown above the list (for example store buttons); null removes it. */
    var header: View? = null
        set(value) {
            field?.let { removeView(it) }
            field = value
            value?.let { addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
        }
    var bottomSearchVisible = true
    var mainViewTitle: String? = null
    var selectedViewTitle: String? = null
    var selectLayoutHorizontalPadding = 0
        private set

    /** Rows whose label contains the filter stay in the shown list. */
    var searchFilter: String = ""
        set(value) {
            field = value
            mainList.replaceItems(filtered())
            appPickerStateView.adapter?.notifyDataSetChanged()
        }

    /** The "all" check: sets every row and reports the change. */
    var stateAll: Boolean = false
        set(value) {
            field = value
            rows().forEach { it.isSelected = value }
            appPickerStateView.adapter?.notifyDataSetChanged()
        }

    /** All entries given to the picker, in order. */
    val appDataList: List<AppData>
        get() = allItems.toList()

    init {
        addView(appPickerStateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(emptyView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSelectLayoutHorizontalPadding(padding: Int) {
        selectLayoutHorizontalPadding = padding
        appPickerStateView.setPadding(padding, appPickerStateView.paddingTop, padding, appPickerStateView.paddingBottom)
    }

    /** Clears the entries. */
    fun clearAppDataList() {
        allItems.clear()
    }

    /** Sets the entries. */
    fun setAppDataList(items: List<AppData>) {
        allItems.clear()
        allItems.addAll(items)
    }

    /** Refreshes the selected strip from the checked rows. */
    fun refreshSelectedStrip() {
        m.replaceItems(itemSource.getSelectedItems())
        n.replaceItems(itemSource.getSelectedItems())
    }

    /** Redraws the list (animate is ignored by the stand-in). */
    @Suppress("UNUSED_PARAMETER")
    fun refreshList(animate: Boolean) {
        appPickerStateView.adapter?.notifyDataSetChanged()
    }

    /** Checks or unchecks one app's row, as a tap on it does, and reports the change. */
    fun setChecked(info: AppInfo, checked: Boolean) {
        rows().firstOrNull { it.appInfo == info }?.let {
            it.isSelected = checked
            onStateChangeListener?.onStateChanged(info, checked)
        }
    }

    private fun rows(): List<AppInfoData> = allItems.flatMap {
        when (it) {
            is GroupAppData -> it.dataList
            is AppInfoData -> listOf(it)
            else -> emptyList()
        }
    }

    private fun filtered(): List<AppData> =
        if (searchFilter.isEmpty()) allItems.toList() else rows().filter { it.label.contains(searchFilter, true) }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = mainList.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val box = holder.itemView as CheckBox
            when (val data = mainList.items[position]) {
                is AppInfoData -> {
                    box.text = data.label
                    box.setOnCheckedChangeListener(null)
                    box.isChecked = data.isSelected
                    box.setOnCheckedChangeListener { _, checked -> setChecked(data.appInfo, checked) }
                }
                is GroupAppData -> {
                    box.text = data.title
                    box.setOnCheckedChangeListener(null)
                }
            }
        }
    }
}
