/*
 * Hosts the launcher's home grid as an abstract fragment base whose subclasses supply the concrete
 * HomeViewModelBase. onCreateView builds the RecyclerView, registers LiveData and Flow observers,
 * and adds the options menu. State is shared through activity-scoped view models. Item lists flow
 * from homeViewModelBase into HomeItemAdapter, while drag, drop, move, remove and selection events
 * from LauncherStateViewModel and LayoutViewModel rewrite the adapter's current list. The
 * select-all bar lives in a ViewStub that is inflated only when first shown, and its binding and
 * observers exist only after that inflation.
 */
package com.samsung.knox.launcher.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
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
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.ext.autoCleared
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.AutoSpanCountGridLayoutManager
import com.samsung.knox.common.view.BaseFragment
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.HomeFragmentBinding
import com.samsung.knox.launcher.databinding.ItemSelectAllLayoutBinding
import com.samsung.knox.launcher.home.view.addapps.AddAppsAlertDialogFragment
import com.samsung.knox.launcher.home.view.hidden.HiddenAppDialogFragment
import com.samsung.knox.launcher.home.viewmodel.HomeViewModelBase
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.launcher.home.viewmodel.PackageViewModel
import com.samsung.knox.launcher.home.viewmodel.state.PointF
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

abstract class HomeFragmentBase : BaseFragment<HomeFragmentBinding>(HomeFragmentBinding::inflate), MenuProvider {
    abstract val homeViewModelBase: HomeViewModelBase
    val launcherStateViewModel: LauncherStateViewModel by activityViewModel()
    val layoutViewModel: LayoutViewModel by activityViewModel()
    /**
     * Only its loggingPackageLoader flag is read here, to choose between logging the whole
     * submitted list and logging just its size.
     */
    private val obneNo: DebugFeature by inject()
    private val packageViewModel: PackageViewModel by activityViewModel()

    /**
     * Assigned only in the stub's inflate listener, so code that reads it either runs after
     * inflation or first checks that the stub has no parent.
     */
    private var itemSelectAllLayoutBinding: ItemSelectAllLayoutBinding by autoCleared()
    /**
     * Created lazily on first access from the backPressedEnabled collector, and tied to this
     * fragment's lifecycle, so back presses go to launcherStateViewModel only while the flow last
     * emitted true.
     */
    internal val onBackPressedCallback by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            launcherStateViewModel.onBackPressed()
        }
    }
    /**
     * Starts at -1, which no Configuration orientation value matches, so the first configuration
     * change always counts as an orientation change.
     */
    private var prevOrientation = -1

    /**
     * Maps items to their on-screen views by stable id; items without a bound view holder
     * (scrolled off screen) are dropped, so the result can be shorter than itemList.
     */
    private fun findSelectedView(itemList: List<Item>) = itemList.mapNotNull { item ->
        val holder = viewBinding.homeItemRecyclerView.findViewHolderForItemId(item.id)
        holder?.itemView
    }

    /**
     * Moves each view so that its icon centre travels toward startPosition. The offset is the full
     * distance times the animated fraction; for example, an icon centre at x=300 with
     * startPosition.x=100 gives -200, so translationX is -100 at fraction 0.5.
     */
    private fun getIconTranslationAnimator(
        selectedList: List<View>, startPosition: PointF,
        recycler: RecyclerView
    ): Animator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateInterpolator()
        // Durations come from the number of views found, not from the number of selected items:
        // 200 ms for two or more, 50 ms for one.
        duration = if (selectedList.count() > 1) ANIMATION_DURATION_STACK_EFFECT else ANIMATION_DURATION_SINGLE_EFFECT
        addUpdateListener { value ->
            selectedList.forEach { v ->
                val appLayout = v.requireViewById<View>(R.id.app_layout)
                val icon = v.requireViewById<View>(R.id.app_icon)
                // Icon centre in recycler coordinates is the item's left, plus the app layout's
                // offset, plus the icon's offset and half its width; likewise vertically.
                val distanceFloat = startPosition.x - (v.left + appLayout.left + icon.left +
                        icon.width / 2) to startPosition.y - (v.top + appLayout.top + icon.top +
                        icon.height / 2)
                v.translationX = distanceFloat.first * (value.animatedValue as Float)
                v.translationY = distanceFloat.second * (value.animatedValue as Float)
            }
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Translations are cleared so the views return to their grid slots, and layout is
                // re-enabled before the state machine is told the animation has ended.
                selectedList.forEach { v ->
                    v.translationX = 0f
                    v.translationY = 0f
                }
                recycler.suppressLayout(false)
                launcherStateViewModel.stateAnimationEndCallback()
            }

            override fun onAnimationStart(animation: Animator) {
                // Layout is suppressed during the animation so left/top values stay fixed while
                // the per-frame distances are computed from them.
                recycler.suppressLayout(true)
            }
        })
    }

    /**
     * Slides the select-all bar by its dimension height and moves the recycler with it. When
     * showing, the fraction runs 1→0, so the translation goes -px→0; when hiding, it runs 0→1, so
     * the translation goes 0→-px. With px=120, the halfway point is -60 either way.
     */
    private fun getSelectionAnimation(
        visible: Boolean,
        selectAllView: View,
        recycler: LauncherRecyclerView,
    ): Animator {
        return ValueAnimator.ofFloat(
            if (visible) 1f else 0f,
            if (!visible) 1f else 0f
        ).apply {
            duration = 300
            val px = resources.getDimensionPixelSize(R.dimen.select_all_layout_height)
            addUpdateListener { animator ->
                val absPx = (animator.animatedValue as Float) * px
                selectAllView.translationY = -absPx
                recycler.translationY = itemSelectAllLayoutBinding.selectAllLayout.translationY
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    selectAllView.translationY = 0f
                    recycler.translationY = 0f
                    // Only on hide does the bar become GONE and the recycler regain its rounded
                    // top corners; on show these were set at start.
                    if (!visible) {
                        selectAllView.visibility = View.GONE
                        recycler.setRoundedCornerTop(true)
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    // On show, the bar is pre-positioned fully above and made visible at start, so
                    // the first frame does not flash it at its resting place.
                    if (visible) {
                        selectAllView.translationY = -px.toFloat()
                        recycler.translationY =
                            itemSelectAllLayoutBinding.selectAllLayout.translationY
                        recycler.setRoundedCornerTop(false)
                        selectAllView.visibility = View.VISIBLE
                    }
                }
            })
        }
    }
    private fun initEventObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            launcherStateViewModel.backPressedEnabled.collect {
                onBackPressedCallback.isEnabled = it
            }
        }

        // Skipped while dragging so that a drag in progress is not overwritten; an empty list only
        // hides the recycler.
        homeViewModelBase.itemList.observe(viewLifecycleOwner) { (itemList, forceSubmit) ->
            RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag,
                "homeViewModelBase.itemList - itemList size[${itemList.size}]")
            launcherStateViewModel.checkStateSyncList(itemList)
            viewBinding.homeItemRecyclerView.apply {
                visibility = if (itemList.isNotEmpty()) View.VISIBLE else View.GONE
                if (itemList.isNotEmpty() && !launcherStateViewModel.isDragging()) {
                    updateDragMode(itemList)
                    // relayout once the list is committed when the item count changed
                    val homeAdapter = adapter as HomeItemAdapter
                    // Compared against the adapter's count before submitting, because afterwards
                    // both sizes would match.
                    val needRequestLayout = (itemList.size != homeAdapter.itemCount)
                    // Submitting null first clears the list, so the next submit is applied as a
                    // fresh list rather than diffed against the old one.
                    if (forceSubmit) homeAdapter.submitList(null)
                    homeAdapter.submitList(itemList.toList()) {
                        if (needRequestLayout) {
                            requestLayout()
                        }
                        homeAdapter.notifyDataSetChanged()
                    }
                    if (obneNo.loggingPackageLoader) {
                        history.d(fragmentTag, "itemList change : submitList {$itemList}")
                    } else {
                        history.d(fragmentTag, "itemList change : submitList size[${itemList.size}]")
                    }
                    RecordedTimeType.LauncherLaunchingTime.recordTime(
                        fragmentTag,
                        "submitList size[${itemList.size}]")
                }
            }
        }
        homeViewModelBase.activityIntent.observe(viewLifecycleOwner, EventObserver { pair ->
            requireActivity().startActivity(pair.first, pair.second.toBundle())
        })
        homeViewModelBase.showAddAppsAlertDialogFragment.observe(viewLifecycleOwner, EventObserver {
            AddAppsAlertDialogFragment().show(
                childFragmentManager, AddAppsAlertDialogFragment::class.simpleName
            )
        })
        // Only true finishes the hosting activity; false is ignored.
        homeViewModelBase.finish.observe(viewLifecycleOwner) { isFinish ->
            if(isFinish) requireActivity().finish()
        }

        // The layout-completed callback is invoked here as well, because with no apps the recycler
        // may not lay out to trigger it.
        homeViewModelBase.noAppsVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) homeViewModelBase.onRecyclerViewLayoutCompleted()
            viewBinding.noAppsLayout.noAppsLayout.isVisible = visible
        }
        homeViewModelBase.noAppsDetailText.observe(viewLifecycleOwner) { text ->
            viewBinding.noAppsLayout.protectYourFiles.text = text
        }

        launcherStateViewModel.invalidateOptionMenu.observe(viewLifecycleOwner) {
            if (it) invalidateOptionsMenu()
        }

        launcherStateViewModel.unInstall.observe(viewLifecycleOwner, EventObserver { intentPair ->
            activityResultUninstall.launch(intentPair.first, null)
            // Stored for the result callback, which formats it into the success toast once the
            // uninstall activity returns.
            launcherStateViewModel.uninstallLabel = intentPair.second
        })
        launcherStateViewModel.showHiddenDialogFragment.observe(viewLifecycleOwner, EventObserver {
            HiddenAppDialogFragment().show(
                childFragmentManager, HiddenAppDialogFragment::class.simpleName
            )
        })
        launcherStateViewModel.showSelectAllLayout.observe(viewLifecycleOwner) { visible ->
            if (visible && viewBinding.stubItemSelectAllLayout.parent != null) {
                viewBinding.stubItemSelectAllLayout.inflate()
            }
            // A stub that still has a parent was never inflated, so there is no bar to animate.
            if (viewBinding.stubItemSelectAllLayout.parent != null) return@observe
            // Skips the animation when the bar is already in the requested state, which stops the
            // same value from animating twice.
            if (visible == (itemSelectAllLayoutBinding.selectAllLayout.visibility == View.VISIBLE)) return@observe
            if (!visible) {
                // Unchecking on hide means the checkbox does not show a stale "all selected" state
                // the next time the bar appears.
                itemSelectAllLayoutBinding.selectAllCheckBox.isChecked = false
            }
            getSelectionAnimation(
                visible, itemSelectAllLayoutBinding.selectAllLayout,
                viewBinding.homeItemRecyclerView
            ).start()
        }

        // Ends the drop as accepted and clears the dragging id and items, then merges the
        // adapter's current items with the dropped ones and hands the result back to
        // homeViewModelBase.
        layoutViewModel.dropItemList.observe(viewLifecycleOwner, EventObserver { dropItemList ->
            launcherStateViewModel.onDropEnded(dropAccepted = true)
            launcherStateViewModel.setDraggingId(-1)
            homeViewModelBase.resetDraggingItems()
            homeViewModelBase.updateAppItemList(
                homeViewModelBase.mergeAppList(
                    viewBinding.homeItemRecyclerView.homeItemAdapter.newItems, dropItemList
                )
            )
        })
        homeViewModelBase.releaseItems.observe(viewLifecycleOwner, EventObserver { releaseItem ->
            homeViewModelBase.updateAppItemList(
                homeViewModelBase.mergeAppList(
                    viewBinding.homeItemRecyclerView.homeItemAdapter.newItems, releaseItem
                )
            )
        })

        launcherStateViewModel.resetDragItem.observe(viewLifecycleOwner) {
            homeViewModelBase.resetDraggingItems()
        }

        layoutViewModel.movingItemInfo.observe(viewLifecycleOwner, EventObserver { info ->
            val items = viewBinding.homeItemRecyclerView.homeItemAdapter.newItems.toMutableList()
            // The target index is clamped using the size before removal, and the removal then
            // shortens the list by one, so the index is at most size and add stays in range. With
            // 5 items, from=1 and to=9, item 1 moves to the end.
            items.add(
                info.to.coerceAtMost(items.size - 1),
                items.removeAt(info.from.coerceAtMost(items.size - 1))
            )
            // Positions are renumbered 0..n-1 to match the new order after the move.
            items.mapIndexed { index, item -> item.position = index }
            viewBinding.homeItemRecyclerView.homeItemAdapter.run {
                submitList(items) {
                    notifyDataSetChanged()
                }
            }
        })

        launcherStateViewModel.removeList.observe(viewLifecycleOwner, EventObserver { removeList ->
            viewBinding.homeItemRecyclerView.homeItemAdapter.run {
                val list = newItems.toMutableList()
                // Remaining items are renumbered the same way, so positions stay contiguous after
                // removal.
                list.removeAll(removeList)
                list.mapIndexed { index, item ->
                    item.position = index
                }
                submitList(list) {
                    notifyDataSetChanged()
                }
            }
        })

        launcherStateViewModel.stateAnimation.observe(viewLifecycleOwner, EventObserver { (selectList, position) ->
            viewBinding.homeItemRecyclerView.let { recycler ->
                getIconTranslationAnimator(
                    selectedList = findSelectedView(selectList),
                    startPosition = position,
                    recycler = recycler,
                ).start()
            }
        })
    }

    /**
     * Registered in the property initializer because registerForActivityResult has to be called
     * before the fragment is created. onUninstallActivityResult runs whatever the result, but the
     * toast appears only on RESULT_OK.
     */
    private val activityResultUninstall =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.launcher_app_uninstall).format(launcherStateViewModel.uninstallLabel),
                    Toast.LENGTH_SHORT
                ).show()
            }
            launcherStateViewModel.onUninstallActivityResult()
        }
    private fun initLayout() {
        viewBinding.homeItemRecyclerView.apply {
            seslSetGoToTopEnabled(true)
            // Stable ids are required for findViewHolderForItemId, which findSelectedView relies
            // on.
            adapter = HomeItemAdapter(launcherStateViewModel).also {
                it.setHasStableIds(true)
            }
            seslSetPenSelectionEnabled(false)
            val layoutManager = HomeGridLayoutManager(requireActivity(), R.dimen.item_width, R.dimen.item_horizontal_spacing)
            // Each completed layout pass notifies both homeViewModelBase and packageViewModel.
            layoutManager.callWhenLayoutCompleted{
                homeViewModelBase.onRecyclerViewLayoutCompleted()
                packageViewModel.onRecyclerViewLayoutCompleted()
            }
            this.layoutManager = layoutManager
            addItemDecoration(GridItemDecoration(
                spacingHorizontal = resources.getDimensionPixelSize(R.dimen.recycler_item_start_end_padding),
                spacingVertical = resources.getDimensionPixelSize(R.dimen.item_view_margin_horizontal),
            ))
            itemAnimator = P0.o_2().apply {
                d = false
            }
            setHasFixedSize(true)
        }
    }

    /**
     * Called from the stub's inflate listener, so these observers exist only once the select-all
     * bar has been inflated.
     */
    private fun initSelectAllEventObserver() {
        launcherStateViewModel.selectedCountText.observe(viewLifecycleOwner) { count ->
            itemSelectAllLayoutBinding.selectAllText.text = count
            val adapter = viewBinding.homeItemRecyclerView.adapter as HomeItemAdapter
            // The checkbox is checked when the selection count equals the adapter's item count, as
            // decided by isSelectedAllItems.
            itemSelectAllLayoutBinding.selectAllCheckBox.isChecked =
                launcherStateViewModel.isSelectedAllItems(adapter.itemCount)
            invalidateOptionsMenu()
        }
        launcherStateViewModel.selectAllChecked.observe(viewLifecycleOwner, EventObserver { checked ->
            val adapter = viewBinding.homeItemRecyclerView.adapter as HomeItemAdapter
            // The adapter is updated first, and then the view model records the selection against
            // the adapter's items.
            adapter.selectAll(checked)
            launcherStateViewModel.updateSelectedItems(checked, adapter.items)
        })
    }

    /**
     * Acts only while dragging items exist; a null or empty result from launcherStateViewModel
     * sends nothing to layoutViewModel.
     */
    private fun updateDragMode(itemList: List<Item>) {
        if (homeViewModelBase.draggingItems.isNotEmpty()) {
            launcherStateViewModel
                .updateDragItem(itemList, homeViewModelBase.draggingItems)?.let {
                    layoutViewModel.updateDragItem(it.ifEmpty { null } ?: return)
                }
        }
    }

    private fun onOrientationChanged() {
        launcherStateViewModel.onOrientationChanged()
    }

    /**
     * Menu callbacks are delivered only while the view lifecycle is at least RESUMED, and are
     * removed with the view.
     */
    private fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun invalidateOptionsMenu() {
        requireActivity().invalidateOptionsMenu()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // onOrientationChanged runs only when the orientation differs from the last one seen, so
        // other configuration changes do not trigger it.
        if (prevOrientation != newConfig.orientation) {
            onOrientationChanged()
        }
        prevOrientation = newConfig.orientation
    }
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_activity_menu, menu)
        menu.setGroupDividerEnabled(true)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreateView - start()")
        super.onCreateView(inflater, container, savedInstanceState)
        // The listener is set before any inflate call can happen, so the binding and select-all
        // observers are ready when the bar first appears.
        viewBinding.stubItemSelectAllLayout.setOnInflateListener { _, inflated ->
            itemSelectAllLayoutBinding = ItemSelectAllLayoutBinding.bind(inflated)
            itemSelectAllLayoutBinding.selectAllCheckBox.setOnClickListener {
                launcherStateViewModel.onClickSelectAll(it)
            }
            initSelectAllEventObserver()
        }
        // initLayout has to run before initEventObservers, because the observers cast the
        // recycler's adapter to HomeItemAdapter.
        initLayout()
        initEventObservers()
        setupMenu()
        RecordedTimeType.LauncherLaunchingTime.recordTime(fragmentTag, "onCreateView - end()")
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter releases its views along with the view hierarchy; these two
        // observers are also removed explicitly.
        viewBinding.homeItemRecyclerView.adapter = null
        homeViewModelBase.itemList.removeObservers(viewLifecycleOwner)
        launcherStateViewModel.showSelectAllLayout.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // homeViewModelBase gets the item first; launcherStateViewModel is asked only if it
        // declines. An item that neither handles throws.
        if (homeViewModelBase.onMenuItemSelected(menuItem)
            || launcherStateViewModel.onMenuItemSelected(menuItem)) {
            return true
        }
        throw IllegalArgumentException("onMenuItemSelected() - unknown menuItem[$menuItem]")
    }
    override fun onPrepareMenu(menu: Menu) {
        homeViewModelBase.onPrepareMenu(menu)
    }

    /**
     * Applies only while the empty scroll view is visible. Fully collapsed gives MATCH_PARENT;
     * otherwise the height is the window frame minus the action bar and the remaining scroll
     * range. A 2000 px frame, a 150 px bar, a range of 400 and an offset of -100 give
     * 2000-150-300=1550.
     */
    fun onAppbarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (viewBinding.emptyScrollView.isVisible) {
            val rect = Rect()
            appBarLayout.getWindowVisibleDisplayFrame(rect)
            // match parent when the app bar is fully collapsed, else fill the space left below it
            val height = if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                rect.bottom - rect.top -
                    resources.getDimensionPixelSize(R.dimen.action_bar_default_height) -
                    (appBarLayout.totalScrollRange - abs(verticalOffset))
            }
            viewBinding.emptyScrollView.layoutParams.apply {
                // Layout is requested only when the height actually changes, since offset
                // callbacks arrive repeatedly during scrolling.
                if (height != this.height) {
                    this.height = height
                    lifecycle.coroutineScope.launch {
                        viewBinding.emptyScrollView.requestLayout()
                    }
                }
            }
        }
    }

    /**
     * The horizontal padding from layoutViewModel for this size is applied to the recycler, its
     * span calculation, its drawing bounds, the select-all bar and the other drawn containers.
     */
    open fun onCoordinatorLayoutUpdate(width: Int, height: Int) {
        val horizontalPadding = layoutViewModel.getRecyclerViewPaddingHorizontal(width, height)
        viewBinding.homeItemRecyclerView.setPadding(
            horizontalPadding,
            resources.getDimensionPixelSize(R.dimen.home_recyclerview_padding_top),
            horizontalPadding,
            resources.getDimensionPixelSize(R.dimen.home_recyclerview_padding_vertical)
        )

        (viewBinding.homeItemRecyclerView.layoutManager as AutoSpanCountGridLayoutManager).onRecyclerPaddingChanged()
        viewBinding.homeItemRecyclerView.seslSetFillHorizontalPaddingEnabled(horizontalPadding != 0)
        viewBinding.homeItemRecyclerView.setDrawPadding(horizontalPadding)

        // Before inflation the margins go on the stub's params, which the inflated layout takes
        // over; after inflation they go on the bar itself.
        if (viewBinding.stubItemSelectAllLayout.parent == null) {
            (itemSelectAllLayoutBinding.selectAllLayout.layoutParams as LinearLayout.LayoutParams).setMargins(horizontalPadding, 0, horizontalPadding, 0)
        } else {
            (viewBinding.stubItemSelectAllLayout.layoutParams as LinearLayout.LayoutParams).setMargins(horizontalPadding, 0, horizontalPadding, 0)
        }

        viewBinding.constraintLayout.setDrawPadding(horizontalPadding)

        viewBinding.select.setDrawPadding(horizontalPadding)

        // Decorations are invalidated so that grid spacing is recomputed against the new padding.
        viewBinding.homeItemRecyclerView.invalidateItemDecorations()
    }

    companion object {
        private const val ANIMATION_DURATION_STACK_EFFECT = 200L
        private const val ANIMATION_DURATION_SINGLE_EFFECT = 50L
    }
}
