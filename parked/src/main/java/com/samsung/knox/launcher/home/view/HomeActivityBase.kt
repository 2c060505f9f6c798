/*
 * Hosts the launcher's home screen: it inflates the activity layout, places the subclass's home
 * fragment in the content area, and forwards app bar scroll offsets and coordinator sizes to that
 * fragment. It keeps the collapsing app bar, the fading action bar title and a popup anchor point
 * in step with each other. A bottom bar with uninstall and disable buttons is inflated from a stub
 * only when it is first shown, and LauncherStateViewModel LiveData drives it. Drags run across
 * folder activities: the ids of dragged items travel in intents and activity results, and
 * draggingId holds the first one until the drag ends. onCreate has a fixed order, and the layout
 * listeners are added in onResume and removed in onPause.
 */
package com.samsung.knox.launcher.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.DragEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.autoCleared
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.common.view.ExtendedEditText
import com.samsung.knox.launcher.databinding.HomeActivityBinding
import com.samsung.knox.launcher.databinding.HomeBottomBarLayoutBinding
import com.samsung.knox.launcher.exception.PasswordQualityException
import com.samsung.knox.launcher.home.constant.BottomBarMenuState
import com.samsung.knox.launcher.home.viewmodel.HomeViewModelBase
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.launcher.home.viewmodel.PackageViewModel
import com.samsung.knox.launcher.util.AppTimerHelper
import com.samsung.knox.launcher.util.IconDrawableCache
import kotlin.math.abs
import org.koin.android.ext.android.inject
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * Subclasses supply the home fragment and the home view model; the root view's drag events arrive
 * here through onDrag.
 */
abstract class HomeActivityBase : BaseActivity(), View.OnDragListener {
    /**
     * Taken from the runtime class, so history logs carry the concrete subclass name.
     */
    private final val tag = javaClass.simpleName

    private val history: History by inject(named("launcherHistory"))
    private val contextWrapper : ContextWrapper by inject()

    val launcherStateViewModel: LauncherStateViewModel by viewModel()
    private val layoutViewModel: LayoutViewModel by viewModel()
    val packageViewModel : PackageViewModel by viewModel()

    /**
     * Inflated on first access; onCreate attaches it with setContentView, and the listener fields
     * below only touch it once they run.
     */
    val viewBinding: HomeActivityBinding by lazy {
        HomeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Assigned only in the stub's inflate listener; readers either check isInflated() first or run
     * from observers registered after the assignment.
     */
    private var homeBottomBarLayoutBinding: HomeBottomBarLayoutBinding by autoCleared()

    @Suppress("LeakingThis")
    val appTimerHelper: AppTimerHelper by inject()

    /**
     * One-shot: it removes itself on the first layout pass and then reports the coordinator's
     * measured size; updateCoordinatorLayoutSize re-adds it so each resume or configuration change
     * is reported once.
     */
    private val coordinatorLayoutTreeObserver = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewBinding.coordinatorLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            onCoordinatorLayoutUpdate(viewBinding.coordinatorLayout.width, viewBinding.coordinatorLayout.height)
        }
    }

    /**
     * One-shot after a change to landscape: bottom minus height is the bar's top, which is passed
     * as the offset so the title alpha matches the new layout.
     */
    private val appBarGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewBinding.appBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            changeAlphaOfActionBarTitle(viewBinding.appBar, viewBinding.appBar.bottom - viewBinding.appBar.height)
        }
    }

    /**
     * Registered only between onResume and onPause; each offset change is forwarded to the
     * fragment, fades the title and recomputes the anchor.
     */
    private val appBarOnOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        onAppbarOffsetChanged(appBarLayout, verticalOffset)
        changeAlphaOfActionBarTitle(appBarLayout, verticalOffset)
        updateAnchorViewPosition()
    }

    /**
     * Read from the app bar on first use, after the binding exists.
     */
    val appBarState by lazy { viewBinding.appBar.V }

    /**
     * First dragged item id taken from an incoming intent or folder result; -1 means no drag, and
     * activityDragStart receives it when a drag starts.
     */
    private var draggingId = -1

    @Suppress("LeakingThis")
    val iconDrawableCache : IconDrawableCache by inject()

    abstract fun getHomeFragment() : HomeFragmentBase
    abstract val homeViewModelBase : HomeViewModelBase

    fun getTag() = tag

    /**
     * The collapsed title starts fully transparent and fades in through
     * changeAlphaOfActionBarTitle as the bar collapses.
     */
    open fun initActionBar() {
        setSupportActionBar(viewBinding.actionBar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            this@HomeActivityBase.title = ""
        }
        registerCollapseAppBarHandler()
        viewBinding.actionBarTitle.alpha = 0f
        viewBinding.appBarTitle.isFocusable = false
        viewBinding.actionBarTitle.isFocusable = false
    }

    /**
     * Alpha is the share of the scroll range used: with a range of 300 and an offset of -150 it is
     * 0.5, and it is 1 fully collapsed. With a range of 0 the float division yields NaN or
     * infinity instead of throwing.
     */
    private fun changeAlphaOfActionBarTitle(appBarLayout: AppBarLayout, verticalOffset : Int) {
        val totalScrollRange = appBarLayout.totalScrollRange
        viewBinding.actionBarTitle.alpha = abs((verticalOffset.toFloat() / totalScrollRange))
    }

    // Anchor sits at the action bar's horizontal centre, shifted towards the overflow button in left-to-right layouts
    private fun updateAnchorViewPosition() {
        val rect = Rect()
        viewBinding.actionBar.getGlobalVisibleRect(rect)
        val width = rect.right - rect.left
        // Example: a visible rect from 0 to 1080 with bottom 200 gives x = 540 and y = 200; in LTR
        // with a 100 px overflow width, x becomes 540 + 540 - 100 = 980.
        homeViewModelBase.anchorPosition[0] = width / 2 + rect.left
        homeViewModelBase.anchorPosition[1] = rect.bottom
        val overflowWidth = resources.getDimensionPixelSize(R.dimen.sem_action_button_min_width_overflow)
        if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            homeViewModelBase.anchorPosition[0] = homeViewModelBase.anchorPosition[0] + width / 2 - overflowWidth
        }
    }

    /**
     * Open for subclasses; the default only forwards to the home fragment.
     */
    open fun onAppbarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        getHomeFragment().onAppbarOffsetChanged(appBarLayout, verticalOffset)
    }

    private fun initParent() {
        // Int.MIN_VALUE is used when the extra is absent; both view models get the same value, and
        // the extra is removed so it is read only once.
        val parentId = intent.getIntExtra("ParentId", Int.MIN_VALUE)
        homeViewModelBase.setParentId(parentId)
        packageViewModel.setParentId(parentId)
        intent.removeExtra("ParentId")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape re-applies the title alpha; the coordinator size is reported again for
        // every configuration change.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            viewBinding.appBar.viewTreeObserver.addOnGlobalLayoutListener(appBarGlobalLayoutListener)
        }
        updateCoordinatorLayoutSize()
    }

    /**
     * The fragment hears the new size first, then the rounded frame padding and the bottom bar
     * width are recomputed for the same width and height.
     */
    fun onCoordinatorLayoutUpdate(width: Int, height: Int) {
        getHomeFragment().onCoordinatorLayoutUpdate(width, height)
        viewBinding.roundedFrame.setDrawPadding(layoutViewModel.getRecyclerViewPaddingHorizontal(width, height))
        updateBottomBarWidthSize(width, height)
    }

    private fun getDraggingList(intent: Intent?): List<Int> {
        // A null intent or missing extra gives an empty list and leaves draggingId as it was.
        val draggingList = intent?.getIntegerArrayListExtra("DraggingItemId") ?: emptyList()
        intent?.removeExtra("DraggingItemId")
        if (draggingList.isNotEmpty()) {
            draggingId = draggingList[0]
        }
        return draggingList
    }

    private fun loadDragItem(draggingList: List<Int>) {
        // An empty list leaves the view model's dragging items untouched.
        if (draggingList.isNotEmpty()) {
            homeViewModelBase.updateDraggingItems(draggingList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The app bar listener may still be pending if no layout pass ran after a change to
        // landscape, so it is removed here along with the insets callback.
        viewBinding.appBar.viewTreeObserver.removeOnGlobalLayoutListener(appBarGlobalLayoutListener)
        viewBinding.root.setWindowInsetsAnimationCallback(null)
    }

    /**
     * Registered while the activity is constructed, before it starts. A RESULT_OK result reloads
     * the ids the folder returned; any other result clears the drag the same way a drag end does,
     * but through resetDraggingItems.
     */
    private val activityResultOpenFolder = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK)
            loadDragItem(getDraggingList(it.data))
        else {
            draggingId = -1
            homeViewModelBase.resetDraggingItems()
            launcherStateViewModel.activityDragEnded()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Koin fragment factory must be set before super.onCreate so that fragments restored
        // there are created through it.
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)
        // Runs before the content is set; on a quality failure the activity is finished and
        // another activity is started.
        checkPasswordQuality()
        setContentView(viewBinding.root)

        supportFragmentManager.commit {
            replace(R.id.content_area, getHomeFragment())
        }

        initActionBar()

        initParent()

        // Loads items from the launching intent that were already being dragged, so the drag can
        // continue here.
        loadDragItem(getDraggingList(intent))

        updateExtendBarHeight()

        updateBottomBar()

        initImeVisibleListener()
        initOpenFolderWithDragItemListener()
        viewBinding.root.setOnDragListener(this)
        lifecycle.addObserver(launcherStateViewModel)
        lifecycle.addObserver(layoutViewModel)
        lifecycle.addObserver(packageViewModel)
    }

    private fun initImeVisibleListener() {
        // DISPATCH_MODE_STOP keeps the callback from being sent on to child views; onProgress
        // returns the insets unchanged.
        viewBinding.root.setWindowInsetsAnimationCallback(object: WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP){
            override fun onProgress(
                insets: WindowInsets,
                runningAnimations: MutableList<WindowInsetsAnimation>
            ): WindowInsets {
                return insets
            }

            override fun onEnd(animation: WindowInsetsAnimation) {
                super.onEnd(animation)
                val currentFocus = currentFocus
                // After an insets animation ends with the keyboard hidden, an ExtendedEditText
                // that still has focus loses it.
                if (currentFocus != null && !viewBinding.root.rootWindowInsets.isVisible(WindowInsets.Type.ime()) && currentFocus is ExtendedEditText) {
                    currentFocus.clearFocus()
                }
            }
        })
    }

    override fun onDrag(v: View, event: DragEvent): Boolean {
        // Returning true when a drag starts keeps this view receiving the later drag events; on
        // ACTION_DRAG_ENDED the id and the items are released, and every other event returns
        // false.
        return if (launcherStateViewModel.isItemDraggingStart(event)) {
            launcherStateViewModel.activityDragStart(draggingId)
            true
        } else if (event.action == DragEvent.ACTION_DRAG_ENDED) {
            draggingId = -1
            homeViewModelBase.releaseDraggingItems()
            launcherStateViewModel.activityDragEnded()
            true
        } else false
    }

    private fun updateExtendBarHeight() {
        // Replaces the layout params so the expandable height from the view model takes effect.
        viewBinding.appBar.layoutParams = viewBinding.appBar.layoutParams.apply {
            height = layoutViewModel.getExpandableAppBarHeight()
        }
    }

    private fun initOpenFolderWithDragItemListener() {
        // Each event is an intent and launch options pair. Dragging items are reset after launch
        // because the folder sends them back in its result; if no activity matches, the error is
        // only logged and the items are kept.
        launcherStateViewModel.openFolderIntent.observe(this, EventObserver {
            try {
                activityResultOpenFolder.launch(it.first, it.second)
                homeViewModelBase.resetDraggingItems()
            }
            catch (e: ActivityNotFoundException) {
                history.e(tag, "performClick() - occur ActivityNotFoundException!!, Intent is [${it.first}]")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the offset and layout listeners are only active while the
        // activity is resumed.
        registerAppBarOffsetChangedListener()
        updateCoordinatorLayoutSize()
    }

    override fun onPause() {
        super.onPause()
        unregisterAppBarOffsetChangedListener()
        removeUpdateCoordinatorLayoutSize()
    }

    private fun registerAppBarOffsetChangedListener() {
        viewBinding.appBar.addOnOffsetChangedListener(appBarOnOffsetChangedListener)
    }

    private fun unregisterAppBarOffsetChangedListener() {
        viewBinding.appBar.removeOnOffsetChangedListener(appBarOnOffsetChangedListener)
    }

    private fun updateCoordinatorLayoutSize() {
        viewBinding.coordinatorLayout.viewTreeObserver.addOnGlobalLayoutListener(coordinatorLayoutTreeObserver)
    }

    private fun removeUpdateCoordinatorLayoutSize() {
        viewBinding.coordinatorLayout.viewTreeObserver.removeOnGlobalLayoutListener(coordinatorLayoutTreeObserver)
    }

    /**
     * Called from onCreate and from every onStart. A PasswordQualityException starts its own
     * intent through the context wrapper and finishes this activity.
     */
    private fun checkPasswordQuality() {
        try {
            homeViewModelBase.checkPasswordQuality(intent)
        } catch (e: PasswordQualityException) {
            history.e(tag, e.message.toString())
            contextWrapper.startActivityAsUser(this@HomeActivityBase, e.intent, null, 0)
            finish()
        }
    }

    private fun updateBottomBarWidthSize(width: Int, height: Int) {
        // A percent of 1 means full width, which gets the horizontal padding; narrower bars get
        // none. The padding is only applied once the stub is inflated, and
        // applyBottomBarVisibility applies it on first show.
        val matchConstraintPercentWidth = layoutViewModel.getBottomButtonPercentWidth(width, height)
        (viewBinding.stubHomeBottomBarLayout.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
            matchConstraintPercentWidth
        if (isInflated()) {
            val padding = if (matchConstraintPercentWidth == 1f) resources.getDimensionPixelSize(R.dimen.bottom_bar_horizontal_padding) else 0
            homeBottomBarLayoutBinding.homeBottomBarLayout.setPadding(padding, 0, padding, 0)
        }
    }

    private fun updateBottomBar() {
        // The menu-state observer is registered only after the binding is assigned, so
        // onBottomBarMenuStateChanged can read it; the visibility observer is registered straight
        // away and triggers the inflation.
        viewBinding.stubHomeBottomBarLayout.setOnInflateListener { _, view ->
            val binding = HomeBottomBarLayoutBinding.bind(view)

            binding.uninstallButton.setOnClickListener {
                launcherStateViewModel.uninstall()
            }

            binding.disableButton.setOnClickListener {
                launcherStateViewModel.disable()
            }

            homeBottomBarLayoutBinding = binding

            launcherStateViewModel.bottomBarMenuState.observe(this) {
                onBottomBarMenuStateChanged(it)
            }
        }

        launcherStateViewModel.bottomBarVisible.observe(this) {
            applyBottomBarVisibility(it)
        }
    }

    /**
     * Each state shows both buttons; Uninstall enables only uninstall, Disable enables only
     * disable, and the other two states disable both.
     */
    private fun onBottomBarMenuStateChanged(state: BottomBarMenuState) = when (state) {
        BottomBarMenuState.Uninstall -> {
            updateView(homeBottomBarLayoutBinding.uninstallButton, isVisible = true, isEnabled = true)
            updateView(homeBottomBarLayoutBinding.disableButton, isVisible = true, isEnabled = false)
        }
        BottomBarMenuState.Disable -> {
            updateView(homeBottomBarLayoutBinding.uninstallButton, isVisible = true, isEnabled = false)
            updateView(homeBottomBarLayoutBinding.disableButton, isVisible = true, isEnabled = true)
        }
        BottomBarMenuState.CanNotDisable -> {
            updateView(homeBottomBarLayoutBinding.uninstallButton, isVisible = true, isEnabled = false)
            updateView(homeBottomBarLayoutBinding.disableButton, isVisible = true, isEnabled = false)
        }
        BottomBarMenuState.AllMenuDisable -> {
            updateView(homeBottomBarLayoutBinding.uninstallButton, isVisible = true, isEnabled = false)
            updateView(homeBottomBarLayoutBinding.disableButton, isVisible = true, isEnabled = false)
        }
    }

    private fun applyBottomBarVisibility(visible: Boolean) {
        // A hide before the bar was ever inflated does nothing. The first show inflates the stub,
        // which fires the inflate listener. A request matching the current visibility returns
        // before animating.
        if (!isInflated() && !visible)
            return

        if (!isInflated())
            viewBinding.stubHomeBottomBarLayout.inflate()

        if ((homeBottomBarLayoutBinding.homeBottomBarLayout.isVisible) == visible)
            return

        val layoutParams = viewBinding.stubHomeBottomBarLayout.layoutParams as ConstraintLayout.LayoutParams

        val padding = if (layoutParams.matchConstraintPercentWidth == 1f) resources.getDimensionPixelSize(R.dimen.bottom_bar_horizontal_padding) else 0
        homeBottomBarLayoutBinding.homeBottomBarLayout.setPadding(padding, 0, padding, 0)

        getTranslationYAnimation(visible, homeBottomBarLayoutBinding.homeBottomBarLayout).start()
    }

    private fun getTranslationYAnimation(visible: Boolean, animationView: View): Animator {
        // Showing runs from 1 to 0, so a 120 px bar starts 120 px below its place and slides up;
        // hiding runs from 0 to 1.
        return ValueAnimator.ofFloat(if (visible) 1f else 0f, if (visible) 0f else 1f).apply {
            duration = 300
            addUpdateListener {
                animationView.translationY = (animationView.height * (it.animatedValue as Float))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Showing makes the view visible at the start; hiding sets it GONE at the end.
                    // Translation is reset to 0 either way.
                    if (visible)
                        animationView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    animationView.translationY = 0f
                    if (!visible)
                        animationView.visibility = View.GONE
                }
            })
        }
    }

    private fun updateView(view: View, isVisible: Boolean, isEnabled: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        view.isEnabled = isEnabled
        // Disabled buttons are drawn at 40% opacity.
        view.alpha = if (isEnabled) 1.0f else .4f
    }

    override fun onStart() {
        super.onStart()
        checkPasswordQuality()
    }

    /**
     * An inflated ViewStub removes itself from its parent, so a null parent means the bottom bar
     * exists.
     */
    private fun isInflated(): Boolean =  viewBinding.stubHomeBottomBarLayout.parent == null

    private fun collapseAppBar() {
        viewBinding.appBar.setExpanded(false, true, true)
    }

    private fun registerCollapseAppBarHandler() {
        // The lambda reads appBarState each time the view model calls it, not once at
        // registration; every collapseAppBar emission collapses the bar with animation.
        layoutViewModel.setAppBarStateChecker {
            appBarState.a
        }
        layoutViewModel.collapseAppBar.observe(this) {
            collapseAppBar()
        }
    }
}
