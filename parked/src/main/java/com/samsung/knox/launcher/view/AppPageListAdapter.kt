/*
 * Feeds pages of apps to a RecyclerView from its own page list, which refreshAppPageList replaces
 * wholesale. Each created page holder gets the activity's LauncherViewModel and the activity as
 * lifecycle owner. Its inner grid also gets a FolderGridLayoutManager carrying this adapter's
 * focus-search listener. AppPageViewHolder.bind needs both the view model and the owner set before
 * it can attach its app adapter.
 */
package com.samsung.knox.launcher.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.launcher.databinding.AppPageViewBinding
import com.samsung.knox.launcher.model.AppPage
import com.samsung.knox.launcher.viewmodel.LauncherViewModel

class AppPageListAdapter(private val onInterceptFocusSearchListener: OnInterceptFocusSearchListener) : RecyclerView.Adapter<AppPageViewHolder>() {
    /**
     * Public and mutable, but getItemCount reads it directly, so edits made outside
     * refreshAppPageList reach the RecyclerView without any notification.
     */
    val appPageList by lazy { mutableListOf<AppPage>() }

    /**
     * Contents are replaced, but only size changes are notified. Growth notifies the added pages
     * inserted at the end, and equal sizes notify nothing. Pages whose apps change are updated
     * through each page's own observer.
     */
    fun refreshAppPageList(_appPageList: List<AppPage>) {
        // Read before clearing, because itemCount follows the list: going from 3 to 5 pages
        // inserts 2 at position 3, and going from 5 to 3 removes 2 at position 3.
        val previousItemCount = itemCount
        appPageList.clear()
        appPageList.addAll(_appPageList)

        if (previousItemCount < itemCount) {
            notifyItemRangeInserted(previousItemCount, itemCount - previousItemCount)
        } else if (previousItemCount > itemCount) {
            notifyItemRangeRemoved(itemCount, previousItemCount - itemCount)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppPageViewHolder {
        val appPageViewBinding = AppPageViewBinding.inflate(LayoutInflater.from(viewGroup.context as FragmentActivity), viewGroup, false);

        appPageViewBinding.launcherViewModel = (viewGroup.context as FragmentActivity)
            .run { ViewModelProvider(this).get<LauncherViewModel>() }
        appPageViewBinding.launcherRecyclerView.layoutManager = FolderGridLayoutManager(appPageViewBinding.launcherRecyclerView.context,
            onInterceptFocusSearchListener)

        val appPageViewHolder = AppPageViewHolder(appPageViewBinding)
        appPageViewBinding.lifecycleOwner = viewGroup.context as FragmentActivity

        return appPageViewHolder
    }

    override fun onBindViewHolder(appPageViewHolder: AppPageViewHolder, position: Int) {
        val appPage = appPageList[position]
        appPageViewHolder.bind(appPage)
        // The tag holds the position from the last bind and stays unchanged when an equal-size
        // refresh skips rebinding.
        appPageViewHolder.itemView.tag = position
    }

    override fun getItemCount() = appPageList.size
}
