/*
 * Supplies home-screen items to a RecyclerView, choosing one of three holder kinds for each item
 * by whether it is a folder or has a parent. Each holder wraps an AsyncItemView. Holder setup runs
 * in the view's inflate callback, and binding waits for bindWhenInflated before it launches in the
 * view model's coroutine scope. Each submitted list is also exposed as newItems before
 * ListAdapter's diff commits it to currentList.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.home.constant.HomeViewHolderType
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.securefolder.launcher.util.AppDiffUtilImpl
import kotlinx.coroutines.launch

class HomeItemAdapter(
    private val launcherStateViewModel: LauncherStateViewModel
) : ListAdapter<Item, ItemViewHolder>(AppDiffUtilImpl()) {

    private val tag = "HomeItemAdapter"
    val items: List<Item>
        get() = currentList

    /**
     * Holds the last list given to either submitList overload, so it can be ahead of currentList
     * while the diff is pending. A null list is stored as an empty list.
     */
    private var updateList = listOf<Item>()

    val newItems: List<Item>
        get() = updateList

    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The folder check comes first, so a folder that has a parent is still Folder. A
        // non-folder with a parent is FolderApp.
        return when {
            item.isFolder() -> HomeViewHolderType.Folder.ordinal
            item.hasParent() -> HomeViewHolderType.FolderApp.ordinal
            else -> HomeViewHolderType.HomeApp.ordinal
        }
    }

    fun selectAll(isChecked: Boolean) {
        // Items are changed in place, so no new list is submitted; the range notify is what
        // rebinds the visible rows.
        currentList.forEach { it.isChecked = isChecked }
        notifyItemRangeChanged(0, currentList.size)
    }

    override fun submitList(list: List<Item>?) {
        updateList = list ?: listOf()
        super.submitList(list)
    }

    override fun submitList(list: List<Item>?, commitCallback: Runnable?) {
        updateList = list ?: listOf()
        super.submitList(list, commitCallback)
    }

    override fun onBindViewHolder(itemViewholder: ItemViewHolder, position: Int) {
        // The item is read now, at bind time, because the deferred bind block may run later.
        val item = getItem(position)
        val view = itemViewholder.itemView as AsyncItemView
        view.bindWhenInflated {
            launcherStateViewModel.viewModelScope.launch {
                itemViewholder.onBindViewHolder(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val context = parent.context
        val view = AsyncItemView(context)
        // Any view type other than HomeApp or FolderApp gets a FolderItemViewHolder.
        val holder: ItemViewHolder = if (viewType == HomeViewHolderType.HomeApp.ordinal) {
            HomeAppItemViewHolder(view, launcherStateViewModel)
        } else if (viewType == HomeViewHolderType.FolderApp.ordinal) {
            FolderAppItemViewHolder(view, launcherStateViewModel)
        } else {
            FolderItemViewHolder(view, launcherStateViewModel)
        }
        view.inflate {
            holder.onCreateViewHolder()
        }
        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onCreateViewHolder() - end")
        return holder
    }
}
