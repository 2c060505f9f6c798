/*
 * Home fragment that feeds the shared base with the activity-scoped FolderViewModel, an instance
 * shared with anything else in the same activity.
 */
package com.samsung.knox.launcher.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.samsung.knox.launcher.home.viewmodel.FolderViewModel
import com.samsung.knox.launcher.home.viewmodel.HomeViewModelBase
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FolderFragment: HomeFragmentBase() {
    private val folderViewModel: FolderViewModel by activityViewModel()
    override fun getHomeViewModelBase(): HomeViewModelBase {
        return folderViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view the base returns is ignored; the root of viewBinding is returned instead.
        super.onCreateView(inflater,container,savedInstanceState)
        return viewBinding.root
    }
}
