/*
 * Binds one AppPage to its page layout. When the binding already has a lifecycle owner and a
 * MainViewModel, it attaches a new AppListAdapter with stable ids to the page's inner RecyclerView
 * and turns off overscroll.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.databinding.LauncherAppPageViewBinding
import com.samsung.knox.securefolder.launcher.model.AppPage

class AppPageViewHolder(private val appPageViewBinding: LauncherAppPageViewBinding) : RecyclerView.ViewHolder(appPageViewBinding.root) {
    fun bind(appPage: AppPage) {
        appPageViewBinding.appPage = appPage
        if (appPageViewBinding.lifecycleOwner != null && appPageViewBinding.mainViewModel != null) {
            // A fresh adapter is made on every bind, so a recycled holder replaces its previous
            // one.
            val adapter = AppListAdapter(appPageViewBinding.lifecycleOwner!!)
            adapter.setHasStableIds(true)
            appPageViewBinding.recycler.adapter = adapter
            appPageViewBinding.recycler.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }
}
