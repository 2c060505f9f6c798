/*
 * Shows a settings screen with one button that asks the view model to hide the secure folder,
 * inside a floating app bar layout that keeps its app bar collapsed. The base activity gets a
 * scroll-view binding instead of a list, so this screen's own layout is inflated separately and
 * added into the content area during onCreate.
 */
package com.samsung.knox.securefolder.settings.view.activity

import com.google.android.material.appbar.seslSetExpandable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.databinding.ActivityHideSecureFolderBinding
import com.samsung.knox.securefolder.settings.viewmodel.HideSecureFolderViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideSecureFolderActivity :
    FloatingAppBarActivity() {

    override val history: History by inject(named("applicationHistory"))
    override val useRecyclerViewScroll: Boolean = false

    override val screenTitle: String by lazy {
        resources.getString(R.string.hide_secure_folder_title)
    }

    override val activityBinding: FloatingAppBarScrollViewActivityBinding by lazy {
        FloatingAppBarScrollViewActivityBinding.inflate(layoutInflater)
    }

    override val recyclerView: RecyclerView by lazy {
        // Reading this throws IllegalArgumentException; this screen scrolls through scrollView, as
        // useRecyclerViewScroll is false.
        throw IllegalArgumentException()
    }

    override val scrollView: NestedScrollView by lazy {
        activityBinding.contentScrollView
    }

    private val hideSecureFolderBinding: ActivityHideSecureFolderBinding by lazy {
        ActivityHideSecureFolderBinding.inflate(layoutInflater)
    }

    private val viewModel: HideSecureFolderViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.i(tag, "onCreate()")
        initLayout()
    }

    override fun initActionBar() {
        super.initActionBar()
        // The first call stops the bar from being expanded, and the second collapses it now.
        appBarLayout.seslSetExpandable(false)
        appBarLayout.setExpanded(false)
    }

    private fun initLayout() {
        contentLayout.addView(hideSecureFolderBinding.root)
        // Each tap is only forwarded to the view model; no result is handled here.
        hideSecureFolderBinding.hideButton.setOnClickListener {
            viewModel.clickHideSecureFolder()
        }
        hideBottomContainer(false)
    }
}
