/*
 * Shows the permission list in a floating app-bar screen whose content scrolls through a recycler
 * view. onCreate first builds the content layout, which installs the adapter and layout manager
 * and asks the view model to read permissions. It then observes the view model's permission list
 * and passes each new list to the adapter. The lazy fields delay inflation and resource reads
 * until first use, so the binding is inflated only once and both the recycler view and the content
 * layout come from that single binding.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.PermissionActivityBinding
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionsActivityViewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import com.google.android.material.appbar.seslSetExpandable

class FloatingPermissionsActivity : FloatingAppBarActivity() {

    override val history: History by inject(named("applicationHistory"))

    private val viewModel: PermissionsActivityViewModel by viewModels()

    override val screenTitle: String by lazy { readTitleText() }

    override val activityBinding: PermissionActivityBinding by lazy { inflateActivityBinding() }

    override val recyclerView: RecyclerView by lazy { readRecyclerView() }

    /**
     * Routes scrolling through the recycler view, which is why scrollView is never meant to be
     * read.
     */
    override val useRecyclerViewScroll = true

    // Not used: this screen scrolls through the recycler view.
    override val scrollView: NestedScrollView
        get() = throw IllegalArgumentException()

    override val backgroundColor: Int by lazy { readBackgroundColor() }

    private val recyclerViewPadding: Int by lazy { readRecyclerViewPadding() }

    override fun initActionBar() {
        super.initActionBar()

        // Disabling expansion and collapsing the bar keeps the title bar fixed at its collapsed
        // height.
        appBarLayout.seslSetExpandable(false)
        appBarLayout.setExpanded(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before initObserver, because the observer casts the adapter that
        // initRecyclerView installs.
        initContentLayout()
        initObserver()
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)

        // Adds the extra recycler padding on both sides, so a base of 24 px and a
        // recyclerViewPadding of 8 px gives 32 px left and right, with no vertical padding.
        contentLayout.setPadding(
            horizontalPadding + recyclerViewPadding,
            0,
            horizontalPadding + recyclerViewPadding,
            0,
        )
    }

    private fun readTitleText() = getString(R.string.permissions)

    private fun readBackgroundColor() =
        resources.getColor(R.color.background_white_color_from_s, theme)

    private fun readRecyclerViewPadding(): Int =
        resources.getDimensionPixelSize(R.dimen.permission_recycler_view_padding_horizontal)

    private fun readRecyclerView(): RecyclerView = activityBinding.permissionRecyclerView

    private fun inflateActivityBinding() = PermissionActivityBinding.inflate(layoutInflater)

    private fun initContentLayout() {
        activityBinding.contentLayout.backgroundPaddingColor = backgroundColor

        hideBottomContainer(false)

        initRecyclerView()
    }

    private fun initObserver() {
        viewModel.permissions.observe(this) { items -> onPermissionsChanged(items) }
    }

    /**
     * This cast only holds while initRecyclerView has set a PermissionsAdapter.
     */
    private fun onPermissionsChanged(items: List<PermissionItem>) {
        (recyclerView.adapter as PermissionsAdapter).submitList(items)
    }

    private fun initRecyclerView() {
        recyclerView.adapter = PermissionsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Loading starts only after the adapter is attached, and the results arrive through the
        // observer.
        viewModel.readPermissions()
    }
}
