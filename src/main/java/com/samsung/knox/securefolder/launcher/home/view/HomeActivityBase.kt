/*
 * Runs the launcher home screen as an abstract activity. It builds the app bar, the select-all
 * toolbar and the bottom selection bar around a fragment and view model that each subclass
 * supplies. onCreate checks password quality, installs the fragment, and reads the parent id and
 * any dragging item ids from the launching intent. It then wires observers for opening folders,
 * hiding the IME and selection mode. Drag state flows through draggingId: the first incoming id
 * sets it, it goes to the launcher state view model when a drag starts, and it returns to -1 when
 * a drag ends or a folder result is not OK. Between onResume and onPause, app bar offset changes
 * drive the title alpha, the anchor position and the fragment's own offset handling.
 */
package com.samsung.knox.securefolder.launcher.home.view

import androidx.recyclerview.widget.seslSetGoToTopBottomPadding
import androidx.recyclerview.widget.seslSetScrollBarBottomOffset
import androidx.appcompat.widget.seslGetTitleTextView
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.commit
import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.databinding.ItemSelectAllLayoutBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.autoCleared
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.common.view.ExtendedEditText
import com.samsung.knox.securefolder.launcher.databinding.HomeActivityBinding
import com.samsung.knox.securefolder.launcher.exception.PasswordQualityException
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModelBase
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.PackageViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.PasswordQualityViewModel
import com.samsung.knox.securefolder.launcher.util.AppTimerHelper
import com.samsung.knox.securefolder.launcher.util.IconDrawableCache
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout
import com.google.android.material.appbar.SeslAppBarState
import com.google.android.material.appbar.seslAppBarState
import org.koin.android.ext.android.inject
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import kotlin.math.abs

/**
 * Subclasses provide homeFragment and homeViewModelBase. onCreate reads both right after
 * super.onCreate (fragment commit, parent id, title observer), so they must be usable by then.
 */
abstract class HomeActivityBase : FloatingAppBarActivity(),
    View.OnDragListener {

    /**
     * The "launcherHistory" qualifier picks which History instance receives every log call in this
     * class.
     */
    override val history: History by inject<History>(named("launcherHistory"))

    private val contextWrapper: ContextWrapper by inject<ContextWrapper>()
    val launcherStateViewModel: LauncherStateViewModel by viewModel()
    private val layoutViewModel: LayoutViewModel by viewModel()
    val packageViewModel: PackageViewModel by viewModel()
    val passwordQualityViewModel: PasswordQualityViewModel by viewModel()

    val appTimerHelper: AppTimerHelper by inject<AppTimerHelper>()

    /**
     * Resolved on first read, so appBarLayout must exist by then. The lambda passed to
     * layoutViewModel at 505 is one such reader.
     */
    val appBarState: SeslAppBarState by lazy {
        appBarLayout.seslAppBarState
    }

    /**
     * -1 means no item is being dragged. getDraggingList sets it to the first id of an incoming
     * list, and onDrag hands it to activityDragStart.
     */
    private var draggingId: Int = -1

    abstract val homeFragment: HomeFragmentBase
    abstract val homeViewModelBase: HomeViewModelBase

    /** Icon drawable cache */
    val iconDrawableCache: IconDrawableCache by inject<IconDrawableCache>()

    /** View binding for item select all layout*/
    private var itemSelectAllLayoutBinding: ItemSelectAllLayoutBinding by autoCleared()

    /**
     * Left empty; the visible title comes from homeViewModelBase.title, which initActionBar
     * observes.
     */
    override val screenTitle: String = ""

    /** Content layout of this activity */
    override val activityBinding: HomeActivityBinding by lazy {
        HomeActivityBinding.inflate(layoutInflater)
    }

    override val recyclerView: LauncherRecyclerView by lazy {
        contentLayout.findViewById<LauncherRecyclerView>(R.id.home_item_recycler_view)
    }

    /**
     * Reading this property throws IllegalArgumentException. This screen scrolls through
     * recyclerView, as useRecyclerViewScroll returns true.
     */
    override val scrollView by lazy {
        throw IllegalArgumentException()
    }

    override val useRecyclerViewScroll: Boolean
        get() = true

    /** Listener for AppBar offset changed */
    private val appBarOnOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppbarOffsetChanged(appBarLayout, verticalOffset)
            // Each offset change also fades the selected-count text and recomputes the popup
            // anchor from the toolbar's new on-screen position.
            changeAlphaOfActionBarTitle(appBarLayout, verticalOffset)
            updateAnchorViewPosition()
        }

    /**
     * Activity result object for opening Folder with dragging item from
     * home screen activity
     */
    private val activityResultOpenFolder =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the folder returns a "DraggingItemId" list. getDraggingList also
                // resets draggingId to its first id before the items are reloaded.
                loadDragItem(getDraggingList(result.data))
            } else {
                // Any other result code, including a cancel, clears the drag in this activity, the
                // home view model and the launcher state view model.
                draggingId = -1
                homeViewModelBase.resetDraggingItems()
                launcherStateViewModel.activityDragEnded()
            }
        }


    /**
     * Activity result object for opening customize activity
     */
    private val activityResultCustomize =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing result intent or a missing "label" extra leaves the title as it was.
                result.data?.getStringExtra("label")?.let {
                    updateCollapsingToolbarTitle(it)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Koin fragment factory has to be installed before super.onCreate so that fragments
        // restored from saved state are created through it.
        setupKoinFragmentFactory(scope)

        super.onCreate(savedInstanceState)
        // When the check fails, checkPasswordQuality starts another activity and calls finish(),
        // but the setup below still runs.
        checkPasswordQuality()
        setContentView(activityBinding.root)
        // replace, not add, so a fragment restored into contentLayout is swapped for homeFragment
        // instead of stacked under it.
        supportFragmentManager.commit {
            replace(contentLayout.id, homeFragment)
        }

        initActionBar()
        // Runs before the drag items are loaded and the observers are attached, so the view models
        // already have parentId.
        initParent()

        // An activity opened mid-drag receives the dragged ids in its intent. getDraggingList
        // strips the extra, so the ids are read once.
        loadDragItem(getDraggingList(intent))
        initOpenFolderWithDragItemListener()
        updateExtendBarHeight()
        initImeVisibleListener()
        initSelectionMode()
        // These view models receive lifecycle callbacks from here on; addObserver delivers the
        // current state to them straight away.
        lifecycle.addObserver(launcherStateViewModel)
        lifecycle.addObserver(layoutViewModel)
        lifecycle.addObserver(packageViewModel)

        // Drag events anywhere on the root view reach onDrag below.
        activityBinding.root.setOnDragListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the insets animation callback from initImeVisibleListener, which holds a
        // reference to this activity.
        activityBinding.root.setWindowInsetsAnimationCallback(null)
    }

    override fun onDrag(
        v: View,
        event: DragEvent,
    ): Boolean {
        // Only two cases are consumed: a drag start, as judged by launcherStateViewModel, and
        // ACTION_DRAG_ENDED. Every other event returns false.
        if (launcherStateViewModel.isItemDraggingStart(event)) {
            launcherStateViewModel.activityDragStart(draggingId)
            return true
        } else if (event.action == DragEvent.ACTION_DRAG_ENDED) {
            // A finished drag releases the dragging items, whereas a failed folder result at 113
            // resets them.
            draggingId = -1
            homeViewModelBase.releaseDraggingItems()
            launcherStateViewModel.activityDragEnded()
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // The listener is attached only between onResume and onPause, so no title alpha or anchor
        // updates happen while paused. The pairing also avoids adding it twice.
        unregisterAppBarOffsetChangedListener()
    }

    override fun onResume() {
        super.onResume()
        registerAppBarOffsetChangedListener()
    }

    override fun onStart() {
        super.onStart()
        // On first launch both onCreate and onStart run, so the check happens twice; on later
        // returns to the foreground only this call runs.
        checkPasswordQuality()
    }

    override fun updateContentHorizontalPadding(horizontalPadding: Int) {
        super.updateContentHorizontalPadding(horizontalPadding)
        // A change in horizontal padding also rebuilds the list's bottom padding and its item
        // decoration offset.
        updateSystemBarPadding(horizontalPadding)
    }

    /**
     * Launch customize activity.
     * @param intent Intent of customize activity.
     */
    fun launchCustomizeActivity(intent: Intent) {
        activityResultCustomize.launch(intent)
    }

    override fun initActionBar() {
        super.initActionBar()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            show()
        }

        // Only Resource.Success changes the titles; any other state keeps the last one shown.
        homeViewModelBase.title.observe(this) {
            when (it) {
                is Resource.Success -> {
                    toolbar.title = it.data
                    updateCollapsingToolbarTitle(it.data)
                }

                else -> {}
            }
        }

        registerCollapseAppBarHandler()
        // The collapsed toolbar title starts fully transparent, so only the expanded collapsing
        // title shows the name at first.
        toolbar.seslGetTitleTextView().alpha = 0f
    }

    private fun checkPasswordQuality() {
        try {
            // A failed check throws PasswordQualityException carrying an intent. That intent is
            // started as mainUserId, and this activity finishes.
            passwordQualityViewModel.checkPasswordQuality(intent)
        } catch (e: PasswordQualityException) {
            history.e(tag, e.message.toString())
            contextWrapper.startActivityAsUser(
                this,
                e.intent,
                null,
                mainUserId
            )
            finish()
        }
    }

    private fun collapseAppBar() {
        appBarLayout.setExpanded(false, true)
    }

    /** Disable selected menu item */
    private fun diableMenu(menuId: Int) {
        // Keeps the item visible but disabled, so it shows as unavailable. hideMenu also disables
        // the item it hides.
        activityBinding.bottomNavigation.menu.findItem(menuId)?.apply {
            isVisible = true
            isEnabled = false
        }
    }

    /** Hide selected menu item */
    private fun hideMenu(menuId: Int) {
        activityBinding.bottomNavigation.menu.findItem(menuId)?.apply {
            isVisible = false
            isEnabled = false
        }
    }

    /** Show selected menu item */
    private fun showMenu(menuId: Int) {
        activityBinding.bottomNavigation.menu.findItem(menuId)?.apply {
            isVisible = true
            isEnabled = true
        }
    }

    /**
     * Get dragging item id
     * @param intent Intent
     * @return List of dragging item id
     */
    private fun getDraggingList(intent: Intent?): List<Int> {
        // A null intent or a missing extra yields an empty list and leaves draggingId untouched.
        // Example: an extra [12, 7] returns [12, 7] and sets draggingId to 12.
        var rstList: List<Int> = emptyList()
        if (intent != null) {
            val rcvList: ArrayList<Int>? = intent.getIntegerArrayListExtra("DraggingItemId")
            if (rcvList != null) {
                rstList = rcvList
            }
            // The extra is removed whether or not it was present, so the same intent never reloads
            // the items.
            intent.removeExtra("DraggingItemId")
        }

        if (rstList.isNotEmpty()) {
            draggingId = rstList[0]
        }
        return rstList
    }

    /**
     * Load dragging item from drag result list
     * @param draggingList the list of dragging items
     */
    private fun loadDragItem(draggingList: List<Int>) {
        // An empty list is not passed on, so the view model's dragging items stay as they are.
        if (draggingList.isNotEmpty()) {
            homeViewModelBase.updateDraggingItems(draggingList)
        }
    }

    /** the observer to clear focus when IME hide */
    private fun initImeVisibleListener() {
        // DISPATCH_MODE_STOP keeps the callback from being dispatched to child views; onProgress
        // passes the insets through unchanged.
        activityBinding.root.setWindowInsetsAnimationCallback(object :
            WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            override fun onProgress(
                insets: WindowInsets,
                runningAnimations: MutableList<WindowInsetsAnimation>
            ): WindowInsets {
                return insets
            }

            override fun onEnd(animation: WindowInsetsAnimation) {
                super.onEnd(animation)
                val view = currentFocus
                // After any insets animation ends, focus is cleared only if the IME is hidden and
                // the focused view is an ExtendedEditText. This drops a leftover focus after the
                // keyboard closes.
                if (view != null && !activityBinding.root.rootWindowInsets.isVisible(WindowInsets.Type.ime())
                    && view is ExtendedEditText
                ) {
                    view.clearFocus()
                }
            }
        })
    }

    /**
     * Observer for opening folder with dragging item
     */
    private fun initOpenFolderWithDragItemListener() {
        // Each event carries a Pair: first is the folder intent and second is the launch options.
        launcherStateViewModel.openFolderIntent.observe(this, EventObserver { intentPair ->
            intentPair.apply {
                try {
                    activityResultOpenFolder.launch(
                        first,
                        second
                    )
                    // Dragging items are reset only after launch returns; if
                    // ActivityNotFoundException is thrown, the failure is logged and the items are
                    // kept.
                    homeViewModelBase.resetDraggingItems()
                } catch (e: ActivityNotFoundException) {
                    history.e(tag, "performClick() - occur ActivityNotFoundException!!, Intent is [$first]")
                }
            }
        })
    }

    /** Initialize parent id */
    private fun initParent() {
        // Int.MIN_VALUE marks an activity without a parent. updateCollapsingToolbarTitle checks
        // the same value before it shows the folder name hint.
        val parentId = intent.getIntExtra("ParentId", Int.MIN_VALUE)
        homeViewModelBase.parentId = parentId
        packageViewModel.parentId = parentId
        history.i(tag, "initParent() - parentId[$parentId]")

        /** Remove  extra data of parent id since activity has been initialized */
        intent.removeExtra("ParentId")
    }

    /** Initialize selection mode */
    private fun initSelectionMode() {
        // The binding is held through autoCleared. The observers below and the app bar listener,
        // which is registered in onResume, read it after this point.
        itemSelectAllLayoutBinding = ItemSelectAllLayoutBinding.inflate(layoutInflater)

        itemSelectAllLayoutBinding.selectAllCheckBox.setOnClickListener {
            launcherStateViewModel.onClickSelectAll(it)
        }

        // While the floating background shows, only the count text is visible; while it hides, the
        // selected-count text and the "all" label replace it.
        floatingToolbarLayout.setFloatingAware(
            object : FloatingToolbarLayout.FloatingAware(
                floatingToolbarLayout
            ) {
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

        // Only uninstall and disable are handled, and the view model's result decides whether the
        // selection is accepted; any other item returns false.
        activityBinding.bottomNavigation.setOnItemSelectedListener {
            if (it.itemId == R.id.uninstall) {
                return@setOnItemSelectedListener launcherStateViewModel.uninstall()
            } else if (it.itemId == R.id.disable) {
                return@setOnItemSelectedListener launcherStateViewModel.disable()
            }
            return@setOnItemSelectedListener false
        }

        launcherStateViewModel.showSelectAppBar.observe(this) {
            if (it) {
                // Entering selection mode inserts the select-all layout as the toolbar's first
                // child and hides the toolbar title. The start inset comes from a dimension, and
                // the end inset keeps its current value.
                val rtlInsetStart =
                    toolbar.resources.getDimensionPixelSize(R.dimen.select_all_layout_padding_side)
                val inset = toolbar.contentInsetEnd
                // The fork writes the toolbar's content insets directly; the public setter does
                // the same (an inset of Integer.MIN_VALUE leaves that side as it is).
                toolbar.setContentInsetsRelative(rtlInsetStart, inset)
                toolbar.addView(
                    itemSelectAllLayoutBinding.selectAllLayout,
                    0,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                toolbar.seslGetTitleTextView().visibility = View.GONE
            } else {
                // Leaving selection mode unchecks the checkbox and restores the folder title, but
                // only if the latest title value is a Success; otherwise the collapsing title
                // keeps its last text.
                toolbar.removeView(itemSelectAllLayoutBinding.selectAllLayout)
                itemSelectAllLayoutBinding.selectAllCheckBox.isChecked = false

                val resource = homeViewModelBase.title.value
                if (resource is Resource.Success) {
                    updateCollapsingToolbarTitle(resource.data)
                }
                toolbar.seslGetTitleTextView().visibility = View.VISIBLE
            }

            invalidateOptionsMenu()
        }

        launcherStateViewModel.nSelectedCountText.observe(this) {
            if (it is Resource.Success) {
                val data = it.data
                // The collapsing title also shows the count text. The checkbox is checked when the
                // view model reports that all of the adapter's itemCount items are selected. The
                // cast throws if the adapter is not a HomeItemAdapter.
                itemSelectAllLayoutBinding.selectAllCountText.text =
                    launcherStateViewModel.getSelectedCountText()
                itemSelectAllLayoutBinding.selectAllNSelectedCountText.text = data
                updateCollapsingToolbarTitle(data)
                val adapter = recyclerView.adapter as HomeItemAdapter
                itemSelectAllLayoutBinding.selectAllCheckBox.isChecked =
                    launcherStateViewModel.isSelectedAllItems(adapter.itemCount)

                invalidateOptionsMenu()
            }
        }

        // The adapter's selection changes first, and then its full item list is reported to the
        // view model together with the new checked state.
        launcherStateViewModel.selectAllChecked.observe(this, EventObserver {
            (recyclerView.adapter as HomeItemAdapter).apply {
                selectAll(it)
                launcherStateViewModel.updateSelectedItems(
                    it,
                    this.items
                )
            }
        })

        /**
         * Update the bottom bar by the selection menu state
         */
        launcherStateViewModel.selectionMenuState.observe(this) {
            updateBottomBarMenu(it)
        }

        /**
         * Update the bottom bar visibility
         */
        launcherStateViewModel.selectionMenuVisible.observe(this) {
            bottomBarVisibilityUpdate(it)
        }

    }

    /**
     * Example: NoItems maps to false, and any other state maps to true.
     */
    private fun bottomBarVisibilityUpdate(selectionMenusState: SelectionMenuState) {
        bottomBarVisibilityUpdate(selectionMenusState != SelectionMenuState.NoItems)
    }

    private fun bottomBarVisibilityUpdate(visible: Boolean) {
        // An explicit false from selectionMenuVisible hides the bar whatever is passed in; a null
        // value, before anything has been posted, falls through to the visible argument.
        if (launcherStateViewModel.selectionMenuVisible.value == false) {
            hideBottomContainer()
        } else if (visible) {
            showBottomContainer()
        } else {
            hideBottomContainer()
        }
        // Showing or hiding the bottom container changes the bottom padding the list needs.
        // paddingStart keeps the current horizontal padding.
        updateSystemBarPadding(recyclerView.paddingStart)
    }

    private fun updateBottomBarMenu(selectionMenusState: SelectionMenuState) {
        when (selectionMenusState) {
            // NoItems leaves the menu items unchanged; the visibility update below hides the
            // container.
            SelectionMenuState.NoItems -> {
            }

            SelectionMenuState.AllMenuDisable -> {
                hideMenu(R.id.uninstall)
                diableMenu(R.id.disable)
            }

            SelectionMenuState.Disable -> {
                hideMenu(R.id.uninstall)
                showMenu(R.id.disable)
            }

            SelectionMenuState.Uninstall -> {
                showMenu(R.id.uninstall)
                hideMenu(R.id.disable)
            }
        }

        bottomBarVisibilityUpdate(selectionMenusState)
    }

    private fun registerAppBarOffsetChangedListener() {
        appBarLayout.addOnOffsetChangedListener(appBarOnOffsetChangedListener)
    }

    private fun unregisterAppBarOffsetChangedListener() {
        appBarLayout.removeOnOffsetChangedListener(appBarOnOffsetChangedListener)
    }

    private fun registerCollapseAppBarHandler() {
        // Lets layoutViewModel ask for the current app bar state without holding the view. The
        // first call resolves appBarState.
        layoutViewModel.setAppBarStateChecker { appBarState.currentState }
        layoutViewModel.collapseAppBar.observe(this) {
            collapseAppBar()
        }
    }

    private fun onAppbarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        homeFragment.onAppbarOffsetChanged(appBarLayout, verticalOffset)
    }

    private fun changeAlphaOfActionBarTitle(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Example: offset -150 over a totalScrollRange of 300 gives alpha 0.5. A range of 0 yields
        // NaN or Infinity from float division and does not throw.
        val percentage = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange.toFloat())
        itemSelectAllLayoutBinding.selectAllNSelectedCountText.alpha = percentage
    }

    private fun updateAnchorViewPosition() {
        // The anchor y is the toolbar's bottom edge, and the anchor x starts at its horizontal
        // centre. Example: left 0, width 1000 gives x 500; in LTR, with an overflow icon width of
        // 100, x becomes 500 + 500 - 100 = 900.
        val actionBarSize = Rect()
        toolbar.getGlobalVisibleRect(actionBarSize)
        val width = actionBarSize.width()
        homeViewModelBase.anchorPosition[0] =
            actionBarSize.left + (width / 2)
        homeViewModelBase.anchorPosition[1] = actionBarSize.bottom
        val overflowIconSize: Int =
            resources.getDimensionPixelSize(R.dimen.sem_action_button_min_width_overflow)

        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            homeViewModelBase.anchorPosition[0] =
                homeViewModelBase.anchorPosition[0] + width / 2 - overflowIconSize
        }
    }

    /**
     * Update collapsing toolbar title.
     * If the folder name is empty, the folder name hint will be set.
     * @param title The folder name
     */
    private fun updateCollapsingToolbarTitle(title: String) {
        history.i(tag, "updateCollapsingToolbarTitle() - title[$title]")
        // The hint is used only for an empty title inside a folder (parentId set). At the top
        // level an empty title stays empty, in the default color.
        if (title.isEmpty() && homeViewModelBase.parentId != Int.MIN_VALUE) {
            collapsingToolbarLayout.title = resources.getString(R.string.folder_name_hint)
            // set hint color
            collapsingToolbarLayout.setExpandedTitleColor(
                resources.getColor(R.color.hint_text_color, theme)
            )
        } else {
            collapsingToolbarLayout.title = title
            // set title color to default color
            collapsingToolbarLayout.setExpandedTitleColor(
                resources.getColor(R.color.home_toolbar_text_color, theme)
            )
        }

        // Both layouts are re-laid out so the new title text and color are measured.
        collapsingToolbarLayout.requestLayout()
        appBarLayout.requestLayout()
    }

    /**
     * Update the height of extended toolbar
     */
    private fun updateExtendBarHeight() {
        appBarLayout.layoutParams.also {
            // The height comes from layoutViewModel. Setting layoutParams back on the view makes
            // it apply the new height.
            it.height = layoutViewModel.getExpandableAppBarHeight()
            appBarLayout.layoutParams = it
        }
    }

    /**
     * Update the list padding for the system bar and the bottom bar
     */
    private fun updateSystemBarPadding(horizontalPadding: Int) {
        // Example: system bar 48, a visible bottom bar 150 and a margin 16 give
        // listViewBottomPadding 214; vertical padding 12 then gives bottomPadding 226. With the
        // bottom bar hidden the two values are 64 and 76.
        val systemBarBottom = floatingUiHelper.systemBarInsets.bottom
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.listview_padding_vertical)
        val bottomBarPadding = if (hideBottomBar) 0 else bottomLayoutHeight
        val listViewBottomPadding =
            systemBarBottom + bottomBarPadding + listMarginBottom
        val bottomPadding = listViewBottomPadding + verticalPadding
        history.d(
            tag,
            "updateSystemBarPadding() - horizontalPadding[$horizontalPadding], " +
                    "listViewBottomPadding,[$listViewBottomPadding], bottomPadding[$bottomPadding], " +
                    "systemBarBottom[$systemBarBottom], verticalPadding[$verticalPadding], " +
                    "bottomBarPadding[$bottomBarPadding]"
        )

        recyclerView.apply {
            // The first item decoration must be a GridItemDecoration, or the cast throws; it
            // receives the same bottom offset as the scroll helpers.
            systemBarInsets = floatingUiHelper.systemBarInsets
            (this.getItemDecorationAt(0) as GridItemDecoration)
                .setBottomOffset(listViewBottomPadding)
            setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                bottomPadding
            )
            // The go-to-top button and the scrollbar stop at listViewBottomPadding, which does not
            // include the extra vertical padding.
            seslSetGoToTopBottomPadding(listViewBottomPadding)
            seslSetScrollBarBottomOffset(listViewBottomPadding)
        }
    }
}
