/*
 * Shows the provisioning permission list on a floating app bar screen whose content scrolls in a
 * NestedScrollView, with a single bottom continue button. onCreate sets up the view model from the
 * intent, builds the layout and then subscribes to view model data. Permission lists go to a
 * PermissionsAdapter, title text goes to both title views, and a finish event ends the screen with
 * RESULT_OK. The continue button passes its click to the view model only when the scroll view
 * allows moving on. The collapse and collapsed-check lambdas built in initLayout are shared by the
 * scroll setup and that check.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewBottomButtonBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.PermissionActivityContentBinding
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionItem
import com.samsung.knox.securefolder.provisioning.viewmodel.PermissionsActivityViewModel
import androidx.core.widget.seslSetFadingEdgeEnabled
import com.google.android.material.appbar.seslAppBarState
import com.google.android.material.appbar.seslSetExpandable
import com.google.android.material.oneui.floatingactioncontainer.FloatingLayout
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PermissionsActivity : FloatingAppBarActivity() {
    override val history by inject<History>(named("provisioningHistory"))

    private val viewModel by viewModels<PermissionsActivityViewModel>()
    override val useRecyclerViewScroll: Boolean = false

    override val activityBinding:FloatingAppBarScrollViewBottomButtonBinding by lazy {
       FloatingAppBarScrollViewBottomButtonBinding.inflate(layoutInflater)
        }

    override val scrollView: NestedScrollView by lazy {
        activityBinding.contentScrollView
    }

    override val backgroundColor by lazy {
        resources.getColor(R.color.background_white_color_from_s, theme)
    }

    /**
     * The inner content is inflated separately and added into contentLayout by initLayout; its
     * recyclerView holds the adapter that submitPermissions later casts back.
     */
    private val contentBinding:PermissionActivityContentBinding by lazy {
        PermissionActivityContentBinding.inflate(layoutInflater)
    }

    // Not used here: this screen scrolls through scrollView.
    override val recyclerView: RecyclerView by lazy {
        throw IllegalArgumentException()
    }

    override val screenTitle: String
        get() = viewModel.titleText.value ?: (viewModel.getAppBarTitle())

    override fun initActionBar() {
        super.initActionBar()
        appBarLayout.seslSetExpandable(false)
        appBarLayout.setExpanded(true)
        // Up navigation is turned off, so the toolbar shows no back arrow on this screen.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is initialised from the launching intent before super.onCreate and before
        // the layout and observers that read its data.
        viewModel.init(intent)
        super.onCreate(savedInstanceState)
        history.d(tag,"onCreate()")
        // initLayout must run before initObserver, because submitPermissions casts the recycler's
        // adapter, which exists only once initLayout has set it.
        initLayout()
        initObserver()
    }

    private fun initLayout() {
        // Padding and rounded corners use the same background colour as the screen, so the panes
        // match their surroundings.
        activityBinding.contentLayout.backgroundPaddingColor = backgroundColor
        activityBinding.contentPane.roundedCornerColor = backgroundColor
        activityBinding.secondPane.roundedCornerColor = backgroundColor
        activityBinding.contentLayout.addView(contentBinding.root)
        contentBinding.recyclerView.setAdapter(PermissionsAdapter())
        showBottomContainer()
        floatingBottomLayout.setState(true,true)
        FloatingLayout.applyLayout(floatingBottomLayout, true, 6)
        scrollView.seslSetFadingEdgeEnabled(true)
        // Both lambdas capture this activity and go to the scroll view setup and to every continue
        // click, so both paths collapse and test the app bar the same way.
        val collapse = { collapseAppBar(this) }
        val isCollapsed = { isAppBarCollapsed(this) }
        scrollView.initLayout(
            activityBinding.primaryBottomButton,
            "continue",
            floatingBottomLayout,
            collapse,
            isCollapsed,
            appBarLayout
        )
        activityBinding.primaryBottomButton.setOnClickListener(
            {
                onContinueClicked(
                    this,
                    collapse,
                    isCollapsed,
                    it
                )
            }
        )
    }

    private fun initObserver() {
        viewModel.finishOnResultOk.observe(this, EventObserver(onResultFinish(this)))
        viewModel.permissions.observe(this, Observer(submitPermissions(this)))
        viewModel.titleText.observe(this, Observer(showTitle(this)))
    }

    companion object {
       private fun isAppBarCollapsed(activity: PermissionsActivity): Boolean {
           // The app bar counts as collapsed only when its state equals 1; every other state
           // counts as not collapsed.
           return activity.appBarLayout.seslAppBarState.currentState == 1
        }

        private fun collapseAppBar(activity: PermissionsActivity){
            activity.appBarLayout.setExpanded(false, true)
        }

        /**
         * Returns a handler that ignores the event's Unit payload, reports RESULT_OK to the caller
         * and closes the screen.
         */
        private fun onResultFinish(activity: PermissionsActivity): (Unit) -> Unit = { _ ->
            activity.setResult(RESULT_OK)
            activity.finish()
        }

        /**
         * A null title is applied as it is to both the action bar and the collapsing toolbar, so
         * the two always show the same text.
         */
        private fun showTitle(activity: PermissionsActivity): (String?) -> Unit = { title ->
            activity.supportActionBar?.title = title
            activity.collapsingToolbarLayout.title = title
        }

        private fun onContinueClicked(
            activity: PermissionsActivity,
            collapse: () -> Unit,
            isCollapsed: () -> Boolean,
            view: View
        ){
            // When canMoveNext returns false the click stops here, and the view model hears about
            // continue only once it returns true.
            if (activity.scrollView.canMoveNext(activity.floatingBottomLayout,collapse,isCollapsed)){
                activity.viewModel.onClickContinueButton()
            }
        }

        /**
         * The cast holds because initLayout installs a PermissionsAdapter; passing a null list to
         * submitList clears the shown items.
         */
        private fun submitPermissions(activity: PermissionsActivity): (List<PermissionItem>?) -> Unit = { permissions ->
            val permissionsAdapter = activity.contentBinding.recyclerView.adapter as PermissionsAdapter
            permissionsAdapter.submitList(permissions)
        }


    }
}
