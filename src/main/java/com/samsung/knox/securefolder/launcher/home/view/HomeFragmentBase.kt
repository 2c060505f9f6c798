/*
 * Drives a launcher home screen of app items. It sets up a grid RecyclerView, then subscribes to
 * LiveData and flow streams from activity-scoped view models and from the subclass-supplied
 * homeViewModelBase. Incoming lists, intents, dialogs, drag and drop results and selection
 * animations go through handlers that update the adapter, start activities or animate icon views.
 * Merged or reordered lists are pushed back through homeViewModelBase.updateItemList, whose
 * itemList stream feeds handleItemListUpdate again. Options menu handling is passed to the view
 * models through a MenuProvider bound to the view lifecycle.
 */
package com.samsung.knox.securefolder.launcher.home.view

import androidx.recyclerview.widget.seslSetPenSelectionEnabled
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.BaseFragment
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.HomeFragmentBinding
import com.samsung.knox.securefolder.launcher.home.constant.MovingItemInfo
import com.samsung.knox.securefolder.launcher.home.view.addapps.AddAppsAlertDialogFragment
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModelBase
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.PackageViewModel
import android.graphics.PointF
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.inject

abstract class HomeFragmentBase :
    BaseFragment<HomeFragmentBinding>(HomeFragmentBinding::inflate),
    MenuProvider {
    /**
     * Supplied by each subclass; the item list, menu, intent and finish streams observed here all
     * come from it.
     */
    abstract val homeViewModelBase: HomeViewModelBase
    /**
     * Resolved with Koin's activityViewModel, so the instance is shared with the host activity and
     * its other fragments.
     */
    val launcherStateViewModel: LauncherStateViewModel by activityViewModel()
    private val packageViewModel: PackageViewModel by activityViewModel()
    val layoutViewModel: LayoutViewModel by activityViewModel()
    /**
     * Only read in handleItemListUpdate, to choose between logging the whole list and logging just
     * its size.
     */
    private val obneNo: ObneNo by inject()

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started. The toast appears only on RESULT_OK and uses the label stored when
     * the uninstall was launched, but the view model is told of the result either way.
     */
    private val activityResultUninstall = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            Toast.makeText(
                requireContext(),
                String.format(getString(R.string.launcher_app_uninstall), uninstallLabel),
                Toast.LENGTH_SHORT
            ).show()
        }
        launcherStateViewModel.onUninstallActivityResult()
    }

    /**
     * Written in handleUninstallIntent right after the launch and read only by the result callback
     * above.
     */
    private var uninstallLabel = ""
    /**
     * Configuration orientation values are never -1, so the first onConfigurationChanged always
     * counts as an orientation change.
     */
    private var prevOrientation = -1

    /**
     * Lazy so that requireActivity is not called during construction. The callback is created on
     * first access in the backPressedEnabled collector and is tied to this fragment as lifecycle
     * owner.
     */
    private val onBackPressedCallback by lazy {
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            launcherStateViewModel.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setRecordedTime : onCreateView
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreateView - start()")

        // The base call comes first, and every step after it reads viewBinding.
        super.onCreateView(inflater, container, savedInstanceState)
        // The recycler is set up before the observers because several handlers read the adapter
        // from homeItemRecyclerView.
        initRecyclerView()
        initEventObservers()
        setupMenu()

        // setRecordedTime : onCreateView
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreateView - end()")

        return viewBinding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the RecyclerView from holding it once the view is gone.
        viewBinding.homeItemRecyclerView.adapter = null
        homeViewModelBase.itemList.removeObservers(viewLifecycleOwner)
        launcherStateViewModel.showSelectAppBar.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A switch from portrait to landscape triggers the callback, while changes that keep the
        // orientation (such as font scale) do not.
        if (prevOrientation != newConfig.orientation) {
            onOrientationChanged()
        }
        prevOrientation = newConfig.orientation
    }

    override fun onPrepareMenu(menu: Menu) {
        homeViewModelBase.onPrepareMenu(menu)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_activity_menu, menu)
        menu.setGroupDividerEnabled(true)
    }

    /**
     * homeViewModelBase is asked first and launcherStateViewModel second. An item that neither
     * claims throws, so every menu entry must be handled by one of them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when {
        homeViewModelBase.onMenuItemSelected(menuItem) -> true
        launcherStateViewModel.onMenuItemSelected(menuItem) -> true
        else -> throw IllegalArgumentException("onMenuItemSelected() - unknown menuItem[$menuItem]")
    }

    /**
     * Sizes the empty-state layout to the visible window height minus the part of the app bar
     * still expanded. Example: frame height 2000, totalScrollRange 300, verticalOffset -100 gives
     * 2000 - (300 - 100) = 1800. When fully collapsed (offset -300) nothing is subtracted, so the
     * height is 2000. The layout is only changed and re-laid out when the height differs.
     */
    fun onAppbarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val rect = Rect()
        appBarLayout.getWindowVisibleDisplayFrame(rect)
        var height = rect.bottom - rect.top
        if (abs(verticalOffset) < appBarLayout.totalScrollRange) {
            height -= appBarLayout.totalScrollRange - abs(verticalOffset)
        }
        val layoutParams = viewBinding.noAppsLayout.noAppsLayout.layoutParams
        if (height != layoutParams.height) {
            layoutParams.height = height
            lifecycleScope.launch {
                viewBinding.noAppsLayout.noAppsLayout.requestLayout()
            }
        }
    }

    private fun initEventObservers() {
        // Collected in the view lifecycle scope, so the collection stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launcherStateViewModel.backPressedEnabled.collect {
                onBackPressedCallback.isEnabled = it
            }
        }

        // Streams wrapped in EventObserver hand their payload to the handler, and the rest pass
        // the raw value. All of them are bound to viewLifecycleOwner.
        homeViewModelBase.itemList.observe(viewLifecycleOwner, ::handleItemListUpdate)
        homeViewModelBase.activityIntent.observe(viewLifecycleOwner, EventObserver(::handleIntentPair))
        homeViewModelBase.showAddAppsAlertDialogFragment.observe(viewLifecycleOwner, EventObserver(::handleAddAppsDialog))
        homeViewModelBase.finish.observe(viewLifecycleOwner, ::handleFinish)
        homeViewModelBase.noAppsVisible.observe(viewLifecycleOwner, ::handleNoAppsVisible)
        launcherStateViewModel.invalidateOptionMenu.observe(viewLifecycleOwner, ::handleInvalidateMenu)
        launcherStateViewModel.uninstall.observe(viewLifecycleOwner, EventObserver(::handleUninstallIntent))
        layoutViewModel.dropItemList.observe(viewLifecycleOwner, EventObserver(::handleDropItems))
        homeViewModelBase.releaseItems.observe(viewLifecycleOwner, EventObserver(::handleReleaseItems))
        launcherStateViewModel.resetDragItem.observe(viewLifecycleOwner, ::handleResetDragItem)
        layoutViewModel.movingItemInfo.observe(viewLifecycleOwner, EventObserver(::handleMovingItem))
        launcherStateViewModel.removeList.observe(viewLifecycleOwner, EventObserver(::handleRemoveList))
        launcherStateViewModel.stateAnimation.observe(viewLifecycleOwner, EventObserver(::handleSelectedTranslation))
    }

    /**
     * Moves one item within the adapter's current list. Only the upper bound is clamped: with 5
     * items, from = 7 becomes 4. Example: [A,B,C,D] with from 0 and to 2 becomes [B,C,A,D], and
     * positions are renumbered to 0..3.
     */
    private fun handleMovingItem(movingItemInfo: MovingItemInfo) {
        val currentList = viewBinding.homeItemRecyclerView.homeItemAdapter.newItems.toMutableList()

        val from = if (movingItemInfo.from > currentList.size - 1) currentList.size - 1 else movingItemInfo.from
        val to = if (movingItemInfo.to > currentList.size - 1) currentList.size - 1 else movingItemInfo.to
        currentList.add(to, currentList.removeAt(from))
        // Positions are written onto the same Item objects the adapter already holds, because
        // toMutableList copies only the list.
        currentList.forEachIndexed { index, item -> item.position = index }
        val homeItemAdapter = viewBinding.homeItemRecyclerView.homeItemAdapter
        // notifyDataSetChanged runs in the commit callback, so every row is rebound after the new
        // order is applied.
        homeItemAdapter.submitList(currentList) {
            homeItemAdapter.notifyDataSetChanged()
        }
    }

    private fun handleRemoveList(removeList: List<Item>) {
        val currentList = viewBinding.homeItemRecyclerView.homeItemAdapter.newItems.toMutableList()
        // removeAll matches by Item equality, so any duplicates of a removed item also go. The
        // survivors are then renumbered from 0.
        currentList.removeAll(removeList)
        currentList.forEachIndexed { index, item -> item.position = index }
        val homeItemAdapter = viewBinding.homeItemRecyclerView.homeItemAdapter
        homeItemAdapter.submitList(currentList) {
            homeItemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Merges the released items into what the adapter shows and sends the result through the view
     * model. The itemList observer then submits it.
     */
    private fun handleReleaseItems(releaseItems: List<Item>) {
        val mergedItems = homeViewModelBase.mergeAppList(
            viewBinding.homeItemRecyclerView.homeItemAdapter.newItems,
            releaseItems
        )
        homeViewModelBase.updateItemList(mergedItems)
    }

    /**
     * The drag is ended and the dragging id is reset to -1 before merging, because
     * handleItemListUpdate leaves the adapter untouched while isDragging() reports true.
     */
    private fun handleDropItems(dropItems: List<Item>) {
        launcherStateViewModel.onDropEnded(true)
        launcherStateViewModel.setDraggingId(-1)
        homeViewModelBase.resetDraggingItems()
        val mergedItems = homeViewModelBase.mergeAppList(
            viewBinding.homeItemRecyclerView.homeItemAdapter.newItems,
            dropItems
        )
        homeViewModelBase.updateItemList(mergedItems)
    }

    private fun initRecyclerView() {
        val recyclerView = viewBinding.homeItemRecyclerView
        recyclerView.seslSetPenSelectionEnabled(false)
        val adapter = HomeItemAdapter(launcherStateViewModel)
        // Stable ids are required for findViewHolderForItemId in findSelectedView to find views.
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter

        val gridLayoutManager = HomeGridLayoutManager(
            requireActivity(),
            R.dimen.item_width,
            R.dimen.item_horizontal_spacing
        )
        // Each completed layout pass notifies both homeViewModelBase and packageViewModel.
        gridLayoutManager.callWhenLayoutCompleted(::handleRecyclerLayoutCompleted)
        recyclerView.layoutManager = gridLayoutManager

        recyclerView.addItemDecoration(
            GridItemDecoration(
                requireContext(),
                recyclerView.resources
                    .getDimensionPixelSize(R.dimen.recycler_item_start_end_padding),
                recyclerView.resources
                    .getDimensionPixelSize(R.dimen.item_view_margin_horizontal)
            )
        )

        val itemAnimator =
            DefaultItemAnimator().also {
                // Change animations are off, so a row rebound in place is not cross-faded.
                it.supportsChangeAnimations = false
            }
        recyclerView.itemAnimator = itemAnimator
        // Adapter changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true)
    }

    private fun invalidateOptionsMenu() {
        requireActivity().invalidateOptionsMenu()
    }

    private fun onOrientationChanged() {
        launcherStateViewModel.onOrientationChanged()
    }

    private fun handleIntentPair(intentPair: Pair<Intent, ActivityOptions>) {
        // The customize screen goes through the host activity, which must be a HomeActivityBase or
        // the cast throws; the ActivityOptions are not used in that branch.
        if (intentPair.first.component?.className == "com.samsung.knox.securefolder.launcher.customize.view.CustomizeActivity") {
            (requireActivity() as HomeActivityBase).launchCustomizeActivity(intentPair.first)
        } else {
            // Any other intent is started with its options bundle.
            requireActivity().startActivity(intentPair.first, intentPair.second.toBundle())
        }
    }

    private fun handleRecyclerLayoutCompleted() {
        homeViewModelBase.onRecyclerViewLayoutCompleted()
        packageViewModel.onRecyclerViewLayoutCompleted()
    }

    private fun handleFinish(finish: Boolean) {
        if (finish) {
            requireActivity().finish()
        }
    }

    /**
     * handleItemListUpdate hides the RecyclerView when the list is empty, so in that case this
     * call stands in for the layout-completed signal.
     */
    private fun handleNoAppsVisible(noAppsVisible: Boolean) {
        if (noAppsVisible) {
            homeViewModelBase.onRecyclerViewLayoutCompleted()
        }
        viewBinding.noAppsLayout.noAppsLayout.visibility =
            if (noAppsVisible) View.VISIBLE else View.GONE
    }

    private fun handleInvalidateMenu(invalidate: Boolean) {
        if (invalidate) {
            invalidateOptionsMenu()
        }
    }

    private fun handleUninstallIntent(intentPair: Pair<Intent, String>) {
        activityResultUninstall.launch(intentPair.first)
        // The label is kept for the toast shown when the result callback reports success.
        uninstallLabel = intentPair.second
    }

    private fun handleAddAppsDialog(unused: Unit) {
        AddAppsAlertDialogFragment().show(
            childFragmentManager,
            AddAppsAlertDialogFragment::class.simpleName
        )
    }

    private fun handleResetDragItem(unused: Unit) {
        homeViewModelBase.resetDraggingItems()
    }

    private fun setupMenu() {
        // The provider is active only while the view is at least RESUMED and is removed when the
        // view lifecycle ends.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * The Pair holds the list and a flag that forces a fresh submit. While dragging, only the
     * state sync and visibility are updated, and the adapter keeps its current list.
     */
    private fun handleItemListUpdate(itemListPair: Pair<List<Item>, Boolean>) {
        val (itemList, resetList) = itemListPair
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "homeViewModelBase.itemList - itemList size[${itemList.size}]")
        launcherStateViewModel.checkStateSyncList(itemList)

        val recyclerView = viewBinding.homeItemRecyclerView
        recyclerView.visibility =
            if (itemList.isNotEmpty()) View.VISIBLE else View.GONE

        if (itemList.isNotEmpty() && !launcherStateViewModel.isDragging()) {
            updateDragMode(itemList)
            val adapter = recyclerView.adapter as HomeItemAdapter
            // Compared before submitting: if 12 items are shown and 13 arrive, a layout is
            // requested once the commit finishes.
            val needBottomInfoUpdate = (itemList.size != adapter.itemCount)
            // Clear the adapter first so the new list is applied from scratch
            if (resetList) {
                // Submitting null first means the next list is not diffed against the old one.
                adapter.submitList(null)
            }
            // toList gives the adapter its own list, so later changes to the view model's list do
            // not reach it.
            adapter.submitList(itemList.toList()) {
                if (needBottomInfoUpdate) {
                    recyclerView.requestLayout()
                }
                adapter.notifyDataSetChanged()
            }
            if (obneNo.loggingPackageLoader) {
                history.d(fragmentTag, "itemList change : submitList {$itemList}")
            } else {
                history.d(fragmentTag, "itemList change : submitList size[${itemList.size}]")
            }
            RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "submitList size[${itemList.size}]")
        }
    }

    private fun updateDragMode(itemList: List<Item>) {
        if (homeViewModelBase.draggingItems.isNotEmpty()) {
            // Runs only when items are being dragged. An empty result is turned into null, so
            // layoutViewModel is never given an empty list.
            launcherStateViewModel.updateDragItem(itemList, homeViewModelBase.draggingItems)?.ifEmpty {
                null
            }?.let {
                layoutViewModel.updateDragItem(it)
            }
        }
    }

    /**
     * The first element is the items to animate and the second is the point every icon moves
     * toward.
     */
    private fun handleSelectedTranslation(states: Pair<List<Item>, PointF>) {
        val selectedList = findSelectedView(states.first)

        getIconTranslationAnimator(
            selectedList,
            states.second,
            viewBinding.homeItemRecyclerView
        ).start()
    }

    /**
     * Items whose view holder is not currently attached are skipped, so the result can be shorter
     * than itemList.
     */
    private fun findSelectedView(itemList: List<Item>): List<View> {
        val viewList = mutableListOf<View>()
        itemList.forEach { item ->
            viewBinding.homeItemRecyclerView.findViewHolderForItemId(item.id.toLong())?.let {
                viewList.add(it.itemView)
            }
        }
        return viewList
    }

    private fun getIconTranslationAnimator(selectedList: List<View>, startPosition: PointF, target: RecyclerView): Animator {
        return ValueAnimator.ofFloat(0f, 1f)
            .apply {
                interpolator = AccelerateInterpolator()
                // Several icons animate over 200 ms; a single icon takes 50 ms.
                duration = if (selectedList.size > 1) 200L else 50L

                // Moves each selected icon's center toward the start position
                addUpdateListener { valueAnimator ->
                    selectedList.forEach { selectedItem ->
                        with(selectedItem) {
                            val appLayout = requireViewById<View>(R.id.app_layout)
                            val appIcon = requireViewById<View>(R.id.app_icon)

                            // Icon centre in RecyclerView coordinates is row left + layout left +
                            // icon left + half width. Example: 100 + 10 + 20 + 30 = 160, so with a
                            // target x of 400 stopX is 240, and at animated value 0.5 translationX
                            // is 120.
                            val stopX = startPosition.x - (left + appLayout.left + appIcon.left + appIcon.width / 2)
                            val stopY = startPosition.y - (top + appLayout.top + appIcon.top + appIcon.height / 2)

                            translationX = stopX * (valueAnimator.animatedValue as Float)
                            translationY = stopY * (valueAnimator.animatedValue as Float)
                        }
                    }
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Layout is suppressed so the RecyclerView does not re-lay out and move
                        // the views during the animation.
                        target.suppressLayout(true)
                    }
                    // Translations are cleared and layout is re-enabled before the view model is
                    // told the animation has ended.
                    override fun onAnimationEnd(animation: Animator) {
                        selectedList.forEach { selectedItem ->
                            with(selectedItem) {
                                translationX = 0f
                                translationY = 0f
                            }
                        }
                        target.suppressLayout(false)
                        launcherStateViewModel.stateAnimationEndCallback()
                    }
                })
            }
    }
}
