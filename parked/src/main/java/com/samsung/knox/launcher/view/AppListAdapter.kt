/*
 * Shows one page's App items and lets ListAdapter diff each submitted list with AppDiffUtilImpl.
 * Each inflated row gets the activity's LauncherViewModel and uses the activity as its lifecycle
 * owner.
 */
package com.samsung.knox.launcher.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.ListAdapter
import com.samsung.knox.common.model.App
import com.samsung.knox.launcher.databinding.AppViewBinding
import com.samsung.knox.launcher.util.AppDiffUtilImpl
import com.samsung.knox.launcher.viewmodel.LauncherViewModel

class AppListAdapter : ListAdapter<App, AppViewHolder>(AppDiffUtilImpl()) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppViewHolder {
        val appViewBinding = AppViewBinding
            .inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

        // ViewModelProvider scoped to the activity returns the same LauncherViewModel for every
        // row, so all rows share its state.
        appViewBinding.launcherViewModel = (viewGroup.context as FragmentActivity)
            .run { ViewModelProvider(this).get<LauncherViewModel>() }
        appViewBinding.lifecycleOwner = (viewGroup.context as FragmentActivity)

        return AppViewHolder(appViewBinding)
    }

    override fun onBindViewHolder(appViewHolder: AppViewHolder, position: Int) {
        val app = getItem(position)
        appViewHolder.bind(app)
    }

    override fun getItemId(position: Int): Long {
        val app = getItem(position)
        // Row ids are the app ids, and AppPageViewHolder turns on stable ids, so ids must differ
        // within one list.
        return app.id
    }
}
