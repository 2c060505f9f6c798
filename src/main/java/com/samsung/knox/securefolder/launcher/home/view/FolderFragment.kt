/*
 * Folder screen fragment. It takes the activity-scoped FolderViewModel, the same instance
 * FolderActivity uses, and exposes it as the base view model. The view is created by the base
 * class, then the binding root is returned.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.samsung.knox.securefolder.launcher.home.viewmodel.FolderViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModelBase
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FolderFragment :
    HomeFragmentBase() {
    private val folderViewModel: FolderViewModel by activityViewModel()
    override val homeViewModelBase: HomeViewModelBase
        get() = folderViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }
}
