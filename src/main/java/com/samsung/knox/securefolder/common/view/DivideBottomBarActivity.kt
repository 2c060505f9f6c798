/*
 * Base screen with a collapsing toolbar and a row of divider buttons. Its app-bar height and
 * content side padding follow the measured size of the coordinator layout. On create and on each
 * configuration change, a one-shot global layout listener reads that size and passes it to
 * onActivityLayoutUpdate, which forwards it to SideMarginActivityViewModel. The view model's
 * LiveData then sets the app bar height and the content padding through the observers from
 * initObservers. Subclasses supply activityTitle and may override onActivityLayoutUpdate.
 */
package com.samsung.knox.securefolder.common.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.core.view.MenuProvider
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.databinding.DivideBottomBarActivityBinding
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.viewmodel.SideMarginActivityViewModel
import org.koin.core.component.get

abstract class DivideBottomBarActivity : BaseActivity(), MenuProvider {

    private val activityViewModel: SideMarginActivityViewModel by viewModels()

    val activityBinding by lazy { DivideBottomBarActivityBinding.inflate(layoutInflater) }

    /**
     * The listener removes itself before reporting, so each updateContentsLayout call gives
     * exactly one size report, taken from the next layout pass, rather than one per frame.
     */
    private val activityContentsViewTreeObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            activityBinding.coordinatorLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            this@DivideBottomBarActivity.onActivityLayoutUpdate(
                activityBinding.coordinatorLayout.width, activityBinding.coordinatorLayout.height)
        }
    }

    abstract val activityTitle: String

    /**
     * Runs on the first layout pass after onCreate or a configuration change; an override must
     * call super, or the view model never gets the new size and the padding stays stale.
     */
    open fun onActivityLayoutUpdate(width: Int, height: Int) {
        activityViewModel.update(width, height)
        updateHorizontalPadding(width, height)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView, so the inflated toolbar and
        // app bar pick up its attributes.
        val theme = get<ThemeUtil>().extendedAppBarSupportTheme
        setTheme(theme)
        super.onCreate(savedInstanceState)
        setContentView(activityBinding.root)
        lifecycle.addObserver(activityViewModel)
        initActionBar()
        initObservers()
        updateContentsLayout()
        addMenuProvider(this, this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentsLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers the case where the activity is destroyed before the pending layout listener has
        // fired.
        activityBinding.coordinatorLayout.viewTreeObserver.removeOnGlobalLayoutListener(
            activityContentsViewTreeObserver)
        removeMenuProvider(this)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The toolbar's up arrow, enabled in initActionBar, closes the screen; any other item
            // returns false so other menu providers can handle it.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return false
        }
    }

    /**
     * Buttons are matched by view id, and an id that matches no divider button is ignored.
     */
    fun setDivideButtonEnabled(id: Int, isEnabled: Boolean) {
        activityBinding.dividerButtonLayout.dividerButtons.find { it.id == id }?.isEnabled = isEnabled
    }

    fun isDivideButtonEnabled(id: Int): Boolean {
        // Returns false both for a disabled button and for an id that matches no button.
        return activityBinding.dividerButtonLayout.dividerButtons.find { it.id == id }?.isEnabled ?: false
    }

    private fun initActionBar() {
        activityBinding.collapsingToolbarLayout.title = activityTitle
        setSupportActionBar(activityBinding.toolbar)
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(true)
            actionbar.setHomeButtonEnabled(true)
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setTitle(activityTitle)
        }
    }

    private fun initObservers() {
        // The !! in both observers makes a null LiveData value throw rather than be skipped.
        activityViewModel.expandableAppBarHeight.observe(this) { height ->
            activityBinding.appBarLayout.layoutParams.height = height!!
        }
        activityViewModel.contentHorizontalPadding.observe(this) { padding ->
            updateFragmentHorizontalPadding(padding!!)
        }
    }

    private fun updateContentsLayout() {
        activityBinding.coordinatorLayout.viewTreeObserver.addOnGlobalLayoutListener(
            activityContentsViewTreeObserver )
    }

    private fun updateFragmentHorizontalPadding(padding: Int) {
        activityBinding.contentLayout.setPadding(padding, activityBinding.contentLayout.paddingTop,
            padding, activityBinding.contentLayout.paddingBottom)
    }

    private fun updateHorizontalPadding(width: Int, height: Int) {
        activityViewModel.updateHorizontalPadding(width, height)
    }
}
