/*
 * Hosts a fragment supplied by the subclass under a collapsing app bar, with optional bottom
 * buttons and, for subclasses that also implement ProgressFragmentAction, a progress fragment in a
 * bottom pane. onCreate applies the theme, wires the view-model observers, commits the fragments
 * and registers a one-shot global-layout listener. Once the contents are laid out, their width and
 * height go to the view model. The view model then publishes the app bar height and horizontal
 * padding back through the LiveData observers. A configuration change registers the listener
 * again, so these sizes are recomputed for the new window.
 */
package com.samsung.knox.common.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View.VISIBLE
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.samsung.knox.common.R
import com.samsung.knox.common.databinding.SideMarginActivityBinding
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.common.viewmodel.SideMarginActivityViewModel

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import roundedcorner.RoundedCornerHelper

abstract class SideMarginActivity: BaseActivity() {

    private val tag = this::class.java.simpleName

    abstract fun getFragment(): Fragment
    abstract fun getActivityTitle(): String
    private val history by inject<History>(named("applicationHistory"))

    private val layoutHelper by inject<LayoutHelper>()

    val activityBinding: SideMarginActivityBinding by lazy { SideMarginActivityBinding.inflate(layoutInflater) }

    private val activityViewModel by viewModels<SideMarginActivityViewModel>()

    /**
     * The listener removes itself on its first callback, so it fires once per registration.
     * Otherwise it would run on every layout pass, including the passes triggered by the
     * layout-param changes it makes.
     */
    private val activityContentsViewTreeObserver = object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            activityBinding.activityContents.viewTreeObserver.removeOnGlobalLayoutListener(this)
            onActivityLayoutUpdate(
                activityBinding.activityContents.width,
                activityBinding.activityContents.height
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView, so the views inflated
        // afterwards pick it up.
        setTheme(get<ThemeUtil>().getExtendedAppBarSupportTheme())
        super.onCreate(savedInstanceState)
        setContentView(activityBinding.root)
        // Lets the view model receive this activity's lifecycle events.
        lifecycle.addObserver(activityViewModel)

        activityBinding.actionBar.also {
            initActionBar(it)
        }

        initObservers()
        initBottomCorner()
        commitSettingFragment()
        initProgressFragment()

        addMenuProvider()

        updateContentsLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentsLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityBinding.activityContents.viewTreeObserver.removeOnGlobalLayoutListener(
            activityContentsViewTreeObserver
        )
    }

    private fun addMenuProvider() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only the up button is handled, and it closes the activity. Returning false for
                // other items leaves them to other menu handlers.
                return if (menuItem.itemId == android.R.id.home) {
                    finish()
                    true
                } else {
                    false
                }
            }
        }, this)
    }

    private fun initBottomCorner() {
        activityBinding.bottomRoundedContainer.visibility = VISIBLE
        RoundedCornerHelper.setRoundedCorners(activityBinding.bottomRoundedCorner, 12)
    }

    /**
     * By default the subclass fragment is added to the content pane. Subclasses may override this
     * to commit something else.
     */
    open fun commitSettingFragment() {
        supportFragmentManager.commit {
            add(activityBinding.contentPane.id, getFragment())
        }
    }

    /**
     * Called after the first layout following registration, with the contents' real pixel size.
     * The view model update drives the app bar height and padding observers, and the buttons
     * container gets a percentage width from LayoutHelper.
     */
    open fun onActivityLayoutUpdate(width: Int, height: Int) {
        activityViewModel.update(width, height)
        updateHorizontalPadding(width, height)
        (activityBinding.buttonsContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Assigning the params back to the view requests a new layout, so the new percent
            // width takes effect.
            activityBinding.buttonsContainer.layoutParams = this.apply {
                matchConstraintPercentWidth = layoutHelper.getBottomButtonPercentWidth(width, height)
            }
        }
    }

    private fun updateHorizontalPadding(width: Int, height: Int) {
        activityViewModel.updateHorizontalPadding(width, height)
    }

    private fun initActionBar(toolbar: Toolbar) {
        activityBinding.collapsingAppBar.title = getActivityTitle()
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
            setTitle(getActivityTitle())
        }
    }

    private fun updateContentsLayout() {
        activityBinding.activityContents.viewTreeObserver
            .addOnGlobalLayoutListener(activityContentsViewTreeObserver)
    }

    private fun initProgressFragment() {
        // The smart cast to ProgressFragmentAction is what makes getProgressFragment available
        // below. Other subclasses get no progress pane.
        if (this !is ProgressFragmentAction) return

        supportFragmentManager.commit {
            add(
                activityBinding.bottomPane.id,
                getProgressFragment(),
                null
            )
        }
        // The content pane shrinks to its content height, and the bottom pane holding the progress
        // fragment fills the remaining space.
        arrangeFrameLayoutHeight()
    }

    private fun arrangeFrameLayoutHeight() {
        (activityBinding.contentPane.layoutParams as RelativeLayout.LayoutParams).height = WRAP_CONTENT
        (activityBinding.bottomPane.layoutParams as RelativeLayout.LayoutParams).height = MATCH_PARENT
    }

    private fun initObservers() {
        activityViewModel.expandableAppBarHeight.observe(this) {
            activityBinding.appBar.layoutParams.apply {
                height = it
            }
        }

        // The same padding is applied to the fragment and to the rounded bottom corner, so their
        // edges stay aligned.
        activityViewModel.contentHorizontalPadding.observe(this) {
            updateFragmentHorizontalPadding(it)
            updateBottomCornerHorizontalPadding(it)
        }
    }

    private fun updateBottomCornerHorizontalPadding(padding: Int) {
        activityBinding.bottomRoundedCornerContainer.setPadding(padding, 0, padding, 0)
    }

    private fun updateFragmentHorizontalPadding(padding: Int) {
        getSideMarginPaddingInterface()?.setPadding(padding, 0, padding, 0)
    }

    /**
     * Returns null when the fragment does not implement SideMarginPaddingInterface, so the padding
     * update is skipped for that fragment.
     */
    private fun getSideMarginPaddingInterface(): SideMarginPaddingInterface? {
        return if (getFragment() is SideMarginPaddingInterface) {
            getFragment() as SideMarginPaddingInterface
        } else {
            null
        }
    }

    /** Bottom Bar */
    fun setBottomButton(buttonAction: BottomButtonAction) {
        // Both button setters call this. Repeating it only sets the same visibility and margin
        // again, so calling both setters is harmless.
        initBottomBarLayout()
        activityBinding.bottomButton.visibility = VISIBLE
        activityBinding.bottomButton.setText(buttonAction.getButtonTitle())
        activityBinding.bottomButton.setOnClickListener {
            buttonAction.onClickButton()
        }
    }

    fun setEnableBottomButton(enable: Boolean) {
        activityBinding.bottomButton.isClickable = enable
        activityBinding.bottomButton.isEnabled = enable
        // A disabled button stays visible but is drawn at 40% opacity.
        activityBinding.bottomButton.alpha = if (enable) 1.0f else 0.4f
    }

    fun setNegativeButton(buttonAction: BottomButtonAction) {
        initBottomBarLayout()
        activityBinding.negativeButton.visibility = VISIBLE
        activityBinding.negativeButton.setText(buttonAction.getButtonTitle())
        activityBinding.negativeButton.setOnClickListener {
            buttonAction.onClickButton()
        }
    }

    private fun initBottomBarLayout() {
        activityBinding.buttonsContainer.visibility = VISIBLE
        (activityBinding.contentPaneContainer.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // The bottom margin equals the button bar height, so the buttons do not cover the end
            // of the content.
            bottomMargin = resources.getDimensionPixelSize(R.dimen.bottom_bar_button_height)
        }
    }

    /** ProgressFragment */
    fun setProgressState(progressState: String) {
        // Does nothing unless the subclass implements ProgressFragmentAction.
        if (this !is ProgressFragmentAction) return
        updateProgressState(progressState)
    }

    fun setProgressVisible(visible: Boolean) {
        if (this !is ProgressFragmentAction) return
        when (visible) {
            true -> {
                // allowStateLoss lets this run after the state is saved without throwing. In that
                // case the change may not survive a state restore.
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(activityBinding.bottomPane.id, getProgressFragment(), null)
                }
            }

            false -> {
                supportFragmentManager.commit(allowStateLoss = true) {
                    remove(getProgressFragment())
                }
            }
        }
    }
}
