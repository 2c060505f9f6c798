/*
 * Binds one page by giving its inner RecyclerView a fresh AppListAdapter with stable ids. It
 * observes the view model's page list and submits this page's apps whenever that list changes.
 */
package com.samsung.knox.launcher.view

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.launcher.databinding.AppPageViewBinding
import com.samsung.knox.launcher.model.AppPage

class AppPageViewHolder(private val appPageViewBinding: AppPageViewBinding) : RecyclerView.ViewHolder(appPageViewBinding.root) {
    /**
     * The observer added by the last bind. A rebind removes it first, so the holder keeps one.
     */
    private var appPageListObserver: Observer<List<AppPage>>? = null

    fun bind(appPage: AppPage) {
        appPageViewBinding.appPage = appPage
        val launcherViewModel = appPageViewBinding.launcherViewModel
        val lifecycleOwner = appPageViewBinding.lifecycleOwner

        // Both are set in AppPageListAdapter.onCreateViewHolder; if either is null, only the page
        // is bound and no app adapter is attached.
        if (launcherViewModel != null && lifecycleOwner != null) {
            val appListAdapter = AppListAdapter()
            appListAdapter.setHasStableIds(true)
            appPageViewBinding.launcherRecyclerView.adapter = appListAdapter
            appPageViewBinding.launcherRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER

            appPageListObserver?.let { launcherViewModel.appPageList.removeObserver(it) }
            appPageListObserver = Observer<List<AppPage>> {
                // A list too short to reach this page's index is skipped and the previous apps
                // stay shown: index 3 with 3 pages submits nothing.
                if (appPage.index < it.size) {
                    appListAdapter.submitList(it[appPage.index].appList)
                }
            }.also { launcherViewModel.appPageList.observe(lifecycleOwner, it) }
        }
    }
}
