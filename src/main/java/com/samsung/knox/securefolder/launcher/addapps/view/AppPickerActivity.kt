/*
 * Shows a screen for picking apps on top of SeslAppPickerSelectLayout, with a select-all header in
 * the toolbar and a search field at the bottom. Subclasses supply the view model, the picker's
 * state-change listener and the way the main title is updated. onCreate sets up the content and
 * the picker, subscribes to the view model's LiveData and registers back handling. From then on,
 * view model events set the list contents, the select-all state and count text, whether the empty
 * layout shows, search queries and finishing. The app bar offset listener is active only between
 * onResume and onPause; it resizes the no-apps layout and fades the selected-count text as the bar
 * scrolls.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.app.SearchManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.coroutineScope
import androidx.picker.model.AppData
import androidx.recyclerview.widget.seslSetGoToTopBottomPadding
import androidx.picker.widget.SeslAppPickerSelectLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.setUseFloatingToolbar
import com.samsung.knox.securefolder.common.databinding.ItemSelectAllLayoutBinding
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.ext.autoCleared
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.CustomSearchView
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AppPickerViewModel
import com.samsung.knox.securefolder.launcher.databinding.AppPickerActivityBinding
import com.samsung.knox.securefolder.launcher.search.view.DelayedOnQueryTextListener
import com.samsung.knox.securefolder.launcher.util.ext.calculateAlpha
import com.samsung.knox.securefolder.launcher.util.ext.getUsableHeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout

/**
 * A generic activity for picking apps.
 *
 */
abstract class AppPickerActivity : FloatingAppBarActivity() {

    abstract val appPickerViewModel: AppPickerViewModel
    abstract val stateChangedListener: SeslAppPickerSelectLayout.OnStateChangeListener
    abstract fun updateSelectLayoutMainTitle()

    override val activityBinding: AppPickerActivityBinding by lazy {
        AppPickerActivityBinding.inflate(layoutInflater)
    }
    override val recyclerView: RecyclerView by lazy {
        activityBinding.appPickerSelectLayout.appPickerStateView
    }
    /**
     * Reading this property throws IllegalArgumentException, so nothing on this screen may touch
     * scrollView.
     */
    override val scrollView by lazy { throw IllegalArgumentException() }
    override val useRecyclerViewScroll: Boolean get() = true

    val searchView: CustomSearchView by lazy {
        activityBinding.root.findViewById(R.id.bottom_search)
    }
    val appPickerSelectLayout: SeslAppPickerSelectLayout by lazy {
        activityBinding.appPickerSelectLayout
    }
    /**
     * Assigned in initActionBar; the observers, key handling and offset callbacks all read it, so
     * they depend on initActionBar having run first.
     */
    var itemSelectAllLayoutBinding: ItemSelectAllLayoutBinding by autoCleared()
    private val searchMenu: MenuItem by lazy {
        toolbar.menu.findItem(R.id.action_search)
    }
    /**
     * Held in a field so onPause removes the same instance that onResume added.
     */
    private val appBarOnOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        onAppBarOffsetChanged(appBarLayout, verticalOffset)
    }

    /**
     * Open so subclasses can add observers; an override should call super to keep these six
     * subscriptions. The Intent and Boolean streams are wrapped in EventObserver, while the count
     * text, item list and total count are observed as plain LiveData.
     */
    open fun setObservers() {
        appPickerViewModel.actionSearch.observe(this, EventObserver<Intent> {
            onSearchIntent(it)
        })
        appPickerViewModel.finish.observe(this, EventObserver<Intent> {
            onFinishRequested(it)
        })
        appPickerViewModel.selectAll.observe(this, EventObserver<Boolean> {
            onSelectAllStateChanged(it)
        })
        appPickerViewModel.selectAllText.observe(this) {
            onSelectAllCountChanged(it)
        }
        appPickerViewModel.appPickerItems.observe(this) {
            onAppPickerItemsChanged(it)
        }
        appPickerViewModel.totalCount.observe(this) {
            onTotalCountChanged(it)
        }
    }

    override fun initActionBar() {
        super.initActionBar()
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowTitleEnabled(false)
        }

        appBarLayout.setExpanded(false)
        // The floating toolbar is turned on only in portrait; any other orientation passes false.
        appBarLayout.setUseFloatingToolbar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

        itemSelectAllLayoutBinding = ItemSelectAllLayoutBinding.inflate(layoutInflater)
        // The view model gets the checkbox itself, so it can read the checked state the click has
        // just set.
        itemSelectAllLayoutBinding.selectAllCheckBox.setOnClickListener {
            appPickerViewModel.onClickSelectAll(itemSelectAllLayoutBinding.selectAllCheckBox)
        }

        // When the floating background starts to show, only the compact count text stays visible.
        // When it starts to hide, the count text is swapped for the "N selected" text and the
        // "All" label.
        floatingToolbarLayout.setFloatingAware(object : FloatingToolbarLayout.FloatingAware(floatingToolbarLayout) {
            override fun onStartShowFloatingBackground() {
                itemSelectAllLayoutBinding.selectAllCountText.visibility = View.VISIBLE
                itemSelectAllLayoutBinding.selectAllNSelectedCountText.visibility = View.GONE
                itemSelectAllLayoutBinding.allText.visibility = View.GONE
            }

            override fun onStartHideFloatingBackground() {
                itemSelectAllLayoutBinding.selectAllCountText.visibility = View.GONE
                itemSelectAllLayoutBinding.selectAllNSelectedCountText.visibility = View.VISIBLE
                itemSelectAllLayoutBinding.allText.visibility = View.VISIBLE
            }
        })

        val sidePaddingInPx =
            toolbar.resources.getDimensionPixelSize(R.dimen.select_all_layout_padding_side)
        // The end inset is read before setContentInsetsRelative runs, so its original value is
        // passed along with the side padding.
        val defaultContentInsetEnd = toolbar.contentInsetEnd
        toolbar.setContentInsetsRelative(sidePaddingInPx, defaultContentInsetEnd)

        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Index 0 places the select-all layout before any views the toolbar already holds.
        toolbar.addView(itemSelectAllLayoutBinding.selectAllLayout, 0, lp)
    }


    override fun onActivityLayoutUpdate(windowWidth: Int, windowHeight: Int) {
        super.onActivityLayoutUpdate(windowWidth, windowHeight)
        // Padding and the no-apps margin both come from the view model using the current window
        // size, so they are recomputed on every layout update.
        activityBinding.appPickerSelectLayout.setSelectLayoutHorizontalPadding(
            appPickerViewModel.getAppPickerSelectLayoutPadding(windowWidth, windowHeight)
        )
        initNoAppsLayout(windowWidth, windowHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the bottom container is set up before the picker, and observers are
        // attached only after the picker has its listener and item source. Any list that arrives
        // therefore finds a configured layout.
        initContentLayout()
        initAppPicker()
        setObservers()
        addBackPressedCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the insets animation callback and cancels any delayed search still pending, so
        // neither runs after the activity is gone.
        activityBinding.root.setWindowInsetsAnimationCallback(null)
        searchListener.cancelWaitingJob()
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            openSearchView()
            return true
        }

        return super.onMenuItemSelected(item)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handing the new intent to the view model lets a search or other request reach a running
        // instance through the observers.
        appPickerViewModel.handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        unregisterAppBarOffsetChangedListener()
    }

    override fun onResume() {
        super.onResume()
        registerAppBarOffsetChangedListener()

        // Marks the end of resume for the add-apps launch timing.
        RecordedTimeType.AddAppsLaunchingTime.recordTime(tag, "onResume() - end")
    }

    override fun applyBottomPadding(bottomPadding: Int) {
        super.applyBottomPadding(bottomPadding)
        // Both padding overrides also refresh the list's go-to-top padding, so it follows changes
        // to the bottom padding and the content insets.
        updateSystemBarPadding()
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)
        updateSystemBarPadding()
    }

    private fun initContentLayout() {
        // Floating is turned off for the bottom layout, and the search plate is added as one of
        // its views.
        floatingBottomLayout.setFloatingEnabled(false)

        val searchInputTextView =
            searchView.findViewById<View>(com.samsung.knox.securefolder.R.id.search_plate)
        floatingBottomLayout.addViews(listOf(searchInputTextView))

        // If the screen is not restored with search already open, the bottom container starts
        // hidden.
        if (!appPickerViewModel.isOpenSearch) {
            hideBottomContainer(false)
        }
    }

    private fun initAppPicker() {
        val selectLayout = appPickerSelectLayout
        selectLayout.isSelectedStripShown = true
        val itemSource = selectLayout.itemSource
        // m and n are both filled from the same selected items before the strip is refreshed.
        selectLayout.m.replaceItems(itemSource.getSelectedItems())
        selectLayout.n.replaceItems(itemSource.getSelectedItems())
        selectLayout.refreshSelectedStrip()
        selectLayout.post(SeslAppPickerSelectLayout.PostedUpdate(selectLayout, 4))
        appPickerSelectLayout.onStateChangeListener = stateChangedListener

        val noResultsFound = appPickerSelectLayout.requireViewById<View>(R.id.no_results_found)
        noResultsFound.visibility = View.GONE

        // The bottom search starts hidden; openSearchView and closeSearchView change it later.
        appPickerSelectLayout.bottomSearchVisible = false
        disableItemAnimatorForAppList()
        updateSelectLayoutMainTitle()
    }

    private fun initNoAppsLayout(windowWidth: Int, windowHeight: Int) {
        // Portrait
        if (!isLandscape()) return

        // Landscape
        activityBinding.noAppsLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = appPickerViewModel.getAddAppsFolderMarginStart(windowWidth, windowHeight)
        }
    }

    private fun onAppBarOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        onAppbarOffsetChanged(layout, verticalOffset)
        changeAlphaOfActionBarTitle(layout, verticalOffset)
    }

    private fun onAppbarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The height is written and a layout requested only when the usable height has changed.
        // Repeated offset callbacks with the same value do no layout work.
        val collapsingHeightOffset = appBarLayout.getUsableHeight(verticalOffset)
        val params = activityBinding.noAppsLayout.layoutParams
        if (collapsingHeightOffset != params.height) {
            params.height = collapsingHeightOffset
            // The request is launched in the lifecycle scope, which cancels it once the activity
            // is destroyed.
            lifecycle.coroutineScope.launch {
                activityBinding.noAppsLayout.requestLayout()
            }
        }
    }

    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this) {
            // While search is open, Back only closes it. Otherwise the callback disables itself
            // and dispatches again, so the next handler, such as the default finish, receives the
            // press. The callback stays disabled afterward.
            if (appPickerViewModel.isOpenSearch) closeSearchView()
            else {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun changeAlphaOfActionBarTitle(appBarLayout: AppBarLayout, verticalOffset: Int) {
        itemSelectAllLayoutBinding.selectAllNSelectedCountText.alpha = appBarLayout.calculateAlpha(verticalOffset)
    }

    private fun closeSearchView() {
        appPickerSelectLayout.bottomSearchVisible = false
        // Submitting an empty query clears the list filter through the search listener before the
        // field loses focus.
        searchView.setQuery("", true)
        searchView.clearFocus()

        appPickerViewModel.isOpenSearch = false
        searchMenu.setVisible(true)
        hideBottomContainer(false)
        updateSystemBarPadding()
    }

    private fun disableItemAnimatorForAppList() {
        appPickerSelectLayout.appPickerStateView.itemAnimator = null
    }

    private fun initNoAppsLayout(itemCount: Int?) {
        activityBinding.noAppsLayout.isVisible = itemCount == 0
        // The no-apps layout shows only for a count of exactly 0, and select-all is enabled only
        // for a count above 0. For 0, the empty layout appears and the checkbox is disabled.
        itemSelectAllLayoutBinding.selectAllCheckBox.setEnabled(itemCount!! > 0)
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun initSearchMenu() {
        // Meant to run once the search view and menu exist. It restores the saved query without
        // submitting it, and hides the search menu item while search is open.
        searchView.applyCustom(componentName, searchListener)
        searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged)
        searchView.setQuery(appPickerViewModel.searchQuery, false)
        searchMenu.setVisible(!appPickerViewModel.isOpenSearch)
    }

    /**
     * Query changes arrive through the delayed listener. onDestroy cancels its pending job.
     */
    private val searchListener = object : DelayedOnQueryTextListener() {
        override fun onQueryTextSubmit(query: String): Boolean {
            searchView.clearFocus()
            // Returning false after clearing focus leaves the default submit handling in place.
            return false
        }

        override fun performSearch(query: String) {
            // While the no-apps layout is visible, typed queries are ignored entirely.
            if (activityBinding.noAppsLayout.isVisible) return
            // Filter, stored query, length check and log event run only when the query really
            // changed. For example, typing "a" after "" applies all four, but a repeated "a" only
            // refreshes the title.
            if (query != appPickerViewModel.searchQuery) {
                activityBinding.appPickerSelectLayout.searchFilter = query

                appPickerViewModel.searchQuery = query
                searchView.checkMaxReached(query.length)
                appPickerViewModel.sendSearchEventLog()
            }
            updateSelectLayoutMainTitle()
        }
    }

    /**
     * [View.OnFocusChangeListener] for the search view.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        appPickerViewModel.setSearchViewHasFocus(hasFocus)
    }

    private fun onFinishRequested(intent: Intent) {
        finish()
    }

    private fun onSearchIntent(intent: Intent) {
        searchAction(intent)
    }

    private fun onAppPickerItemsChanged(itemList: List<AppData>) {
        setAppPickerList(itemList)
    }

    private fun onTotalCountChanged(itemCount: Int?) {
        initNoAppsLayout(itemCount)
    }

    private fun setAppPickerList(itemList: List<AppData>) {
        // An empty list returns here, so the picker keeps whatever it showed before.
        if (itemList.isEmpty()) return

        // The stored query is applied again before the new data goes in, so a refreshed list stays
        // filtered.
        if (appPickerViewModel.searchQuery.isNotEmpty()) {
            appPickerSelectLayout.searchFilter = appPickerViewModel.searchQuery
        }

        val selectLayout = appPickerSelectLayout
        val emptyView = selectLayout.emptyView
        val itemSource = selectLayout.itemSource
        // The list is cleared and then set, replacing the old data rather than merging with it.
        selectLayout.clearAppDataList()
        selectLayout.setAppDataList(itemList)
        // When the selected strip is shown, m and n are filled again from the new item source's
        // selection before the strip is refreshed.
        if (selectLayout.isSelectedStripShown) {
            selectLayout.m.replaceItems(itemSource.getSelectedItems())
            selectLayout.n.replaceItems(itemSource.getSelectedItems())
            selectLayout.refreshSelectedStrip()
            selectLayout.post(SeslAppPickerSelectLayout.PostedUpdate(selectLayout, 1))
        }
        if (itemList.size == 0) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.INVISIBLE
        }
        // After the main list is replaced, refreshList and the floating bottom refresh make the
        // picker and the bottom layout redraw with it.
        selectLayout.mainList.replaceItems(itemList)
        selectLayout.refreshList(true)
        floatingBottomLayout.refresh()
    }

    private fun onSelectAllStateChanged(isSelectAll: Boolean) {
        activityBinding.appPickerSelectLayout.stateAll = isSelectAll
    }

    private fun onSelectAllCountChanged(nSelected: String?) {
        itemSelectAllLayoutBinding.selectAllCountText.text = nSelected
        // The same view-model text feeds both the expanded "N selected" label and the collapsing
        // toolbar title, so the two always match.
        itemSelectAllLayoutBinding.selectAllNSelectedCountText.text = appPickerViewModel.getAppBarNSelectedText()
        collapsingToolbarLayout.title = appPickerViewModel.getAppBarNSelectedText()
    }

    private fun searchAction(intent: Intent) {
        val query = intent.getStringExtra(SearchManager.QUERY)
        // The query from the search intent is placed in the field without submitting it. The
        // delayed listener still sees the text change.
        searchView.setQuery(query, false)
    }

    private fun showSoftKeyboard() {
        lifecycle.coroutineScope.launch {
            // Waits 200 ms before asking for the keyboard. The coroutine belongs to the lifecycle
            // scope and is cancelled if the activity is destroyed first.
            delay(200)
            searchView.showInputMethod()
        }
    }

    private fun openSearchView() {
        // Opening search makes the bottom search visible, records the open state in the view model
        // so Back and restore can see it, and hides the menu item.
        appPickerSelectLayout.bottomSearchVisible = true
        showBottomContainer()

        appPickerViewModel.isOpenSearch = true
        searchMenu.setVisible(false)

        showSoftKeyboard()
        updateSystemBarPadding()
    }

    private fun registerAppBarOffsetChangedListener() {
        appBarLayout.addOnOffsetChangedListener(appBarOnOffsetChangedListener)
    }

    private fun unregisterAppBarOffsetChangedListener() {
        appBarLayout.removeOnOffsetChangedListener(appBarOnOffsetChangedListener)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when {
            // The search key event expands the search menu's action view and is always consumed.
            appPickerViewModel.isSearchOpenKeyEvent(event) -> {
                searchMenu.expandActionView()
                return true
            }

            appPickerViewModel.isSelectAllKeyEvent(event) -> {
                // The select-all key is consumed only when the checkbox is enabled. It forces the
                // box to checked before notifying the view model, so the key always selects all.
                // With a disabled box the event falls through to super.
                if (itemSelectAllLayoutBinding.selectAllCheckBox.isEnabled) {
                    itemSelectAllLayoutBinding.selectAllCheckBox.isChecked = true
                    appPickerViewModel.onClickSelectAll(itemSelectAllLayoutBinding.selectAllCheckBox)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun updateSystemBarPadding() {
        // The bottom layer counts only while the bottom bar is shown. For example, a 16 px list
        // margin, 56 px bottom layout and 48 px inset give 120 px, or 64 px when the bar is
        // hidden.
        val bottomLayerHeight = if (hideBottomBar) 0 else bottomLayoutHeight
        recyclerView.seslSetGoToTopBottomPadding(
            listMarginBottom + bottomLayerHeight + floatingUiHelper.systemBarInsets.bottom
        )
    }

}
