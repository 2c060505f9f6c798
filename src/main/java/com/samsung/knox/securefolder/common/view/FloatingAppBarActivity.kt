/*
 * Lays out a collapsing app bar, a floating toolbar and a floating bottom container around a
 * scrolling content area, and keeps their padding in step with window size and system insets.
 * onCreate sets the content view, configures the action bar, subscribes to the side-margin view
 * model, arms a one-shot global-layout listener and installs inset and IME-animation callbacks.
 * The layout listener passes the coordinator's width and height to the view model, whose LiveData
 * then sets the app bar height and the content horizontal padding. The padding path also wires the
 * floating layouts to either the RecyclerView or the NestedScrollView, as useRecyclerViewScroll
 * selects. The insets listener and the animation callback share updateBottomLayoutPadding, so
 * bottom padding follows the IME frame by frame while an animation runs and the plain system inset
 * otherwise.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.core.widget.seslSetFadingEdgeColor
import androidx.core.widget.seslSetFadingEdgeEnabled
import androidx.core.widget.seslSetGoToTopBottomPadding
import androidx.core.widget.seslSetGoToTopEnabled
import androidx.core.widget.seslSetScrollBarBottomOffset
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.seslSetFadingEdgeColor
import androidx.recyclerview.widget.seslSetFadingEdgeEnabled
import androidx.recyclerview.widget.seslSetGoToTopEnabled
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.seslAppBarState
import com.google.android.material.appbar.seslApplyTopInset
import com.google.android.material.appbar.seslGetHeightWithoutTopInset
import com.google.android.material.appbar.seslPendingAction
import com.google.android.material.appbar.seslSetCustomHeight
import com.google.android.material.appbar.seslTopInset
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.ui.FloatingUiHelper
import com.samsung.knox.securefolder.common.viewmodel.SideMarginActivityViewModel
import org.koin.core.component.inject

/**
 * Subclasses supply the binding, whose root must hold the views looked up by id below; only the
 * scroll container chosen by useRecyclerViewScroll is read by the layout code here.
 */
abstract class FloatingAppBarActivity : BaseActivity(), MenuProvider {

    val tag: String = javaClass.simpleName
    abstract val useRecyclerViewScroll: Boolean
    abstract val history: History
    abstract val activityBinding: ViewBinding

    /**
     * Each lookup resolves through activityBinding.root once, on first access, and is cached by
     * lazy afterwards.
     */
    open val colorPaddingFrameLayout: ColorPaddingFrameLayout by lazy {
        activityBinding.root.findViewById(R.id.color_padding_frame_layout)
    }

    open val coordinatorLayout: CoordinatorLayout by lazy {
        activityBinding.root.findViewById(R.id.coordinator_layout)
    }

    open val appBarLayout: AppBarLayout by lazy {
        activityBinding.root.findViewById(R.id.app_bar_layout)
    }

    open val collapsingToolbarLayout: CollapsingToolbarLayout by lazy {
        activityBinding.root.findViewById(R.id.collapsing_toolbar_layout)
    }

    open val floatingToolbarLayout: FloatingToolbarLayout by lazy {
        activityBinding.root.findViewById(R.id.sesl_floating_toolbar_layout)
    }

    open val toolbar: Toolbar by lazy {
        activityBinding.root.findViewById(R.id.toolbar)
    }

    open val contentLayout: ViewGroup by lazy {
        activityBinding.root.findViewById(R.id.content_layout)
    }

    open val floatingBottomLayout: FloatingBottomLayout by lazy {
        activityBinding.root.findViewById(R.id.sesl_floating_bottom_layout)
    }

    /**
     * Unlike the other lookups, this one throws IllegalStateException with a message when the
     * layout has no button row; only setDivideButtonEnabled and setDivideButtonVisible touch it.
     */
    open val dividerButtonLayout: DividerButtonLayout by lazy {
        activityBinding.root.findViewById<DividerButtonLayout>(R.id.divider_button_layout)
            ?: throw IllegalStateException("divider_button_layout not found. Use floating_app_bar_scroll_view_activity, or floating_app_bar_scroll_view_bottom_button has no DividerButtonLayout.")
    }

    val sideMarginActivityViewModel by viewModels<SideMarginActivityViewModel>()
    val floatingUiHelper: FloatingUiHelper by inject()

    abstract val scrollView: NestedScrollView
    abstract val recyclerView: RecyclerView
    abstract val screenTitle: String

    val listMarginBottom by lazy {
        resources.getDimensionPixelSize(R.dimen.scroll_margin_bottom)
    }

    val defaultSideMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.device_contents_default_margin_home)
    }

    /**
     * Space reserved under the content for the bottom bar, e.g. a 60px button container plus 12px
     * top and 16px bottom margins gives 88px.
     */
    val bottomLayoutHeight by lazy {
        val bottomButtonHeight =
            resources.getDimensionPixelSize(R.dimen.lock_type_preference_bottom_button_container_height)
        val bottomBarMarginTop = resources.getDimensionPixelSize(R.dimen.bottom_bar_margin_top)
        val bottomBarMarginBottom = resources.getDimensionPixelSize(R.dimen.bottom_bar_margin_bottom)
        bottomButtonHeight + bottomBarMarginTop + bottomBarMarginBottom
    }

    open val backgroundColor by lazy {
        resources.getColor(R.color.home_activity_background_color, theme)
    }

    /**
     * Written by the IME animation callback at prepare time and on every progress frame.
     */
    var isImeVisible = false
    /**
     * Changes only through hideBottomContainer and showBottomContainer; it decides the content
     * bottom padding and the touch area that keeps text focus.
     */
    var hideBottomBar = false
        private set
    /**
     * False between onPrepare and onEnd of an insets animation, so the insets listener does not
     * overwrite the per-frame bottom padding.
     */
    private var updateBottomLayoutPadding = true

    /**
     * A search bar counts as present when the floating bottom layout contains a bottom_search
     * view.
     */
    private fun hasSearchView(): Boolean {
        return floatingBottomLayout.findViewById<View>(R.id.bottom_search) != null
    }

    /**
     * Disables floating and calls setState(false, false) on the bottom layout, then records
     * hideBottomBar so later padding drops the bar height.
     */
    fun hideBottomContainer(visible: Boolean = true) {
        floatingBottomLayout.apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
            setFloatingEnabled(false)
            setState(false, false)
        }
        hideBottomBar = true
    }

    /**
     * Both observers are bound to this activity's lifecycle; the padding observer drives
     * updateContentHorizontalPadding, which also reattaches the floating layouts.
     */
    private fun initObservers() {
        sideMarginActivityViewModel.expandableAppBarHeight.observe(this) { height ->
            appBarLayout.layoutParams.height = height
        }
        sideMarginActivityViewModel.contentHorizontalPadding.observe(this) { padding ->
            updateContentHorizontalPadding(padding)
        }
    }

    /**
     * The bottom layout is assumed to already carry defaultSideMargin, so only the difference is
     * added, e.g. content padding 80 with a default of 24 gives 56 on each side.
     */
    private fun updateBottomSearch(currentHorizontalPadding: Int) {
        if (!hasSearchView()) {
            return
        }
        floatingBottomLayout.apply {
            val horizontalPadding = currentHorizontalPadding - defaultSideMargin
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }
    }

    /**
     * The listener removes itself on the first layout pass, so each call yields one
     * onActivityLayoutUpdate with measured sizes.
     */
    private fun updateContentsLayout() {
        coordinatorLayout.viewTreeObserver.addOnGlobalLayoutListener(activityContentsViewTreeObserver)
    }

    /**
     * Runs on every padding update; it styles the chosen scroll container and attaches the
     * floating toolbar and bottom layout to it so they react to scrolling.
     */
    private fun updateFloatingLayout() {
        history.d(tag, "updateFloatingLayout()")
        if (useRecyclerViewScroll) {
            val recyclerView = recyclerView
            recyclerView.apply {
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                seslSetFadingEdgeEnabled(true)
                seslSetGoToTopEnabled(isGoToTopEnabled())
                seslSetFadingEdgeColor(backgroundColor)
            }
            connectFloatingLayoutToRecyclerView(recyclerView)
        } else {
            val scrollView = scrollView
            scrollView.apply {
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                seslSetFadingEdgeEnabled(true)
                seslSetGoToTopEnabled(isGoToTopEnabled())
                seslSetFadingEdgeColor(backgroundColor)
            }

            this.floatingToolbarLayout.setNestedScrollView(scrollView)
            this.floatingBottomLayout.apply {
                setNestedScrollView(scrollView)

                // Reset the bottom layout's floating scroll flags
                Q = false
                floatingScrollableManager.m = false
            }
        }
    }

    private fun updateHorizontalPadding(width: Int, height: Int) {
        sideMarginActivityViewModel.updateHorizontalPadding(width, height)
    }

    /**
     * The same inset goes both to setWindowBottomInset and to the bottom padding; subclasses can
     * override to move other views as well.
     */
    open fun applyBottomPadding(bottomPadding: Int) {
        floatingBottomLayout.apply {
            setWindowBottomInset(bottomPadding)
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, bottomPadding)
        }
    }

    /**
     * Used for the RecyclerView case; open so subclasses can attach the floating layouts
     * differently.
     */
    open fun connectFloatingLayoutToRecyclerView(recyclerView: RecyclerView) {
        this.floatingToolbarLayout.setRecyclerView(recyclerView)
        this.floatingBottomLayout.apply {
            setRecyclerView(recyclerView)

            // Reset the bottom layout's floating scroll flags
            Q = false
            floatingScrollableManager.m = false
        }
    }

    /**
     * Removing itself before the update stops later layout passes from retriggering it;
     * onConfigurationChanged arms it again.
     */
    private val activityContentsViewTreeObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            coordinatorLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            onActivityLayoutUpdate(coordinatorLayout.width, coordinatorLayout.height)
        }
    }

    /**
     * Subclasses return false to turn off the go-to-top button on whichever scroll container is
     * used.
     */
    open fun isGoToTopEnabled(): Boolean {
        return true
    }

    /**
     * Hook called when an insets animation is prepared, after isImeVisible reflects the state
     * before the animation.
     */
    open fun imeAnimationStart() {

    }

    /**
     * Hook called once the insets animation ends and bottom-padding updates from the insets
     * listener are allowed again.
     */
    open fun imeAnimationEnd() {

    }

    /**
     * On ACTION_DOWN with a focused EditText, a touch outside the kept area clears focus and hides
     * the IME. The kept area is the floating bottom layout while the bar shows, and the focused
     * field itself when the bar is hidden. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                if (hideBottomBar) {
                    view.getGlobalVisibleRect(outRect)
                } else {
                    floatingBottomLayout.getGlobalVisibleRect(outRect)
                }

                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    view.clearFocus()
                    hideImeIfNeeded()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    open fun hideImeIfNeeded() {
        // Uses the focused view's window token, falling back to the decor view's token when
        // nothing has focus or the token is null; a missing InputMethodManager leaves the call a
        // no-op.
        var v: View? = currentFocus
        val hasFocusView = v != null
        var windowToken: IBinder? = if (hasFocusView) {
            v!!.getWindowToken()
        } else {
            null
        }

        if (!hasFocusView || windowToken == null) {
            windowToken = getWindow().getDecorView().getWindowToken()
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * The title is set on both the action bar and the collapsing layout so expanded and collapsed
     * states show the same text.
     */
    open fun initActionBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = screenTitle
        }
        collapsingToolbarLayout.title = screenTitle
    }

    /**
     * Enables the bottom layout's translation controller at zero offset before the inset callbacks
     * start moving it.
     */
    fun initFloatUI() {
        val tpc = floatingBottomLayout.translationController
        tpc.setEnabled(true)
        tpc.setOffset(0.0f, false)
        colorPaddingFrameLayout.backgroundPaddingColor = backgroundColor
        // Acts only when the helper reports changed insets: side insets become frame padding, and
        // the app bar height becomes its height without inset plus the top inset, e.g. 300 + 80 =
        // 380. Both branches return CONSUMED, so child views never receive these insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), OnApplyWindowInsetsListener { _, insets ->
            if (floatingUiHelper.updateSystemWindowInsets(insets)) {
                history.d(tag, "updateSystemWindowInsets() - systemInsets[${floatingUiHelper.systemBarInsets}]")

                colorPaddingFrameLayout.setPadding(floatingUiHelper.systemBarInsets.left, 0, floatingUiHelper.systemBarInsets.right, 0)

                appBarLayout.seslSetCustomHeight(appBarLayout.seslGetHeightWithoutTopInset() + floatingUiHelper.systemBarInsets.top, true)

                // Apply the top system inset to the app bar and relayout it when it changes
                val topInset = floatingUiHelper.systemBarInsets.top
                appBarLayout.apply {
                    // Reapplies the inset and requests layout only when the top inset actually
                    // differs.
                    if (seslTopInset != topInset) {
                        seslTopInset = topInset
                        seslApplyTopInset()
                        if (seslAppBarState.currentState == 2) {
                            seslPendingAction = 2
                        }
                        requestLayout()
                    }
                }

                floatingToolbarLayout.setPadding(0, floatingUiHelper.systemBarInsets.top, 0, 0)

                // Skipped while an IME animation runs, since onProgress owns the bottom padding
                // then.
                if (updateBottomLayoutPadding) {
                    applyBottomPadding(floatingUiHelper.systemBarInsets.bottom)
                }

                WindowInsetsCompat.CONSUMED
            } else {
                history.w(tag, "updateSystemWindowInsets() - is same, systemInsets[${floatingUiHelper.systemBarInsets}]")
                WindowInsetsCompat.CONSUMED
            }
        })

        // DISPATCH_MODE_STOP keeps the animation from being dispatched to child views of the
        // content view.
        ViewCompat.setWindowInsetsAnimationCallback(findViewById(android.R.id.content), object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
            override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                updateBottomLayoutPadding = false
                // Read from the current root insets, so this holds the visibility before the
                // animation starts.
                isImeVisible = colorPaddingFrameLayout.rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())
                imeAnimationStart()
            }

            override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
                isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                // Status, navigation, caption, IME, display cutout and system overlay insets
                applyBottomPadding(insets.getInsets(655).bottom)
                return insets
            }

            override fun onEnd(animation: WindowInsetsAnimationCompat) {
                updateBottomLayoutPadding = true
                imeAnimationEnd()
            }
        })
    }

    /**
     * Passes the measured coordinator size to the view model; the resulting height and padding
     * reach the views through the observers.
     */
    open fun onActivityLayoutUpdate(width: Int, height: Int) {
        sideMarginActivityViewModel.update(width, height)
        updateHorizontalPadding(width, height)
    }

    /**
     * A configuration change can alter the window size, so the one-shot listener is armed again to
     * measure after the next layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentsLayout()
    }

    /**
     * Observers are registered before the layout listener is armed, so the first measured size
     * reaches them; insets callbacks follow once the views are in the window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(activityBinding.root)
        initActionBar()
        initObservers()
        updateContentsLayout()
        initFloatUI()
        addMenuProvider(this, this)
        lifecycle.addObserver(sideMarginActivityViewModel)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) { }

    /**
     * Removing the listener here covers the case where no layout pass ran after it was armed.
     */
    override fun onDestroy() {
        super.onDestroy()
        coordinatorLayout.viewTreeObserver.removeOnGlobalLayoutListener(activityContentsViewTreeObserver)
        removeMenuProvider(this)
    }

    /**
     * Only the home item is handled, by finishing; every other item returns false so other
     * handlers can take it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return false
    }

    /**
     * Changes the first button whose id matches; an unknown id does nothing.
     */
    fun setDivideButtonEnabled(id: Int, isEnabled: Boolean) {
        dividerButtonLayout.dividerButtons.find { it.id == id }?.let {
            it.isEnabled = isEnabled
        }
    }

    fun setDivideButtonVisible(id: Int, isVisible: Boolean) {
        dividerButtonLayout.dividerButtons.find { it.id == id }?.let {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reverses hideBottomContainer: restores state with setState(true, false), re-enables floating
     * and clears hideBottomBar.
     */
    fun showBottomContainer(visible: Boolean = true) {
        floatingBottomLayout.apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
            setState(true, false)
            setFloatingEnabled(true)
        }
        hideBottomBar = false
    }

    /**
     * Reattaches the floating layouts on each call, then pads the content for the scroll-view case
     * only.
     */
    open fun updateContentHorizontalPadding(currentHorizontalPadding: Int) {
        updateFloatingLayout()

        if (!useRecyclerViewScroll) {
            // Bar height, or 0 when hidden, plus the bottom system inset, e.g. 88 + 48 = 136; the
            // same value offsets the scrollbar and the go-to-top button.
            val bottomPadding = (if (hideBottomBar) 0 else bottomLayoutHeight) + floatingUiHelper.systemBarInsets.bottom
            contentLayout.setPadding(currentHorizontalPadding, 0, currentHorizontalPadding, bottomPadding)
            scrollView.seslSetScrollBarBottomOffset(bottomPadding)
            scrollView.seslSetGoToTopBottomPadding(bottomPadding)
        }

        updateBottomSearch(currentHorizontalPadding)
    }
}
