/*
 * Shows the contents of one folder, using FolderViewModel and FolderFragment on top of the shared
 * home activity base. The title appears in two editable fields, one in the expanded app bar and
 * one in the collapsed action bar. Both are fed from the view model, and either one saves a new
 * name when it loses focus. While an item is dragged, the titles are hidden and a move-to-home
 * button is overlaid. Finishing during a drag returns the dragged item ids to the caller. Without
 * a parent folder, the activity opens the secure folder home in a new task instead.
 */
package com.samsung.knox.launcher.home.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.samsung.knox.common.constant.PackageNames
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.common.view.ExtendedEditText
import com.samsung.knox.launcher.home.viewmodel.FolderViewModel
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.viewModel

class FolderActivity : HomeActivityBase() {
    override val homeViewModelBase by viewModel<FolderViewModel>()
    override val homeFragment: FolderFragment by lazy { FolderFragment() }

    /**
     * Created once, so the same instance is added at drag start and removed at drag end.
     */
    private val moveToHomeButton: View by lazy { MoveToHomeView(this) }
    private fun addMoveToHomeView() {
        viewBinding.coordinatorLayout.addView(moveToHomeButton, moveToHomeLayoutParams)
    }

    /**
     * Chooses the title field that is currently shown: the app bar field when expanded, otherwise
     * the action bar field.
     */
    private val extendedEditText: ExtendedEditText
        get() = if (isExpandedAppBar()) {
            viewBinding.appBarTitle
        } else {
            viewBinding.actionBarTitle
        }
    /**
     * NEW_TASK together with CLEAR_TASK starts the home activity in a fresh task, clearing the
     * task it would otherwise join.
     */
    private val homeIntent
        get(): Intent {
            return getKoin().get<Intent>().apply {
                component = PackageNames.secureFolderHomeActivityComponentName
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }

    private val moveToHomeLayoutParams: CoordinatorLayout.LayoutParams
        get() {
            return CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = moveToHomeTopMargin
                marginStart = resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
                marginEnd = resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }

    /**
     * Centres the button against whichever bar is prominent. For example, with actionBarTitle
     * alpha 0.3, app bar height 400 and margin 24, the result is 200 - 24 = 176.
     */
    private val moveToHomeTopMargin: Int
        get() = if (viewBinding.actionBarTitle.alpha < 0.5f) {
            (viewBinding.appBar.height / 2) - resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
        } else {
            (viewBinding.actionBar.height / 2) - resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
        }

    private fun hideActionBarTitle() {
        viewBinding.actionBarTitle.visibility = View.GONE
        viewBinding.appBarTitle.visibility = View.GONE
    }

    private fun initExecutor() {
        // Defaults to false when the extra is absent; both view models receive the same flag.
        intent.getBooleanExtra("FromShortcut", false).also {
            homeViewModelBase.setFromShortcut(it)
            packageViewModel.setFromShortcut(it)
        }
    }

    /**
     * An appBarState value of 1 is treated as expanded.
     */
    private fun isExpandedAppBar(): Boolean = (appBarState.state == 1)
    /**
     * Fades the expanded title as the bar collapses. Ratio 0.01 gives alpha 1, ratio 0.335 gives
     * about 0.51, and ratio 0.67 gives 0. Alpha is only assigned when it changes.
     */
    private fun onAppbarVisibleRatio(ratio: Float) {
        if (viewBinding.appBarTitle.visibility == View.VISIBLE) {
            (0.66999996f - ratio).div(0.65999997f).apply {
                if (this != viewBinding.appBarTitle.alpha) {
                    viewBinding.appBarTitle.alpha = this
                }
            }
        }
    }

    private fun removeMoveToHomeView() {
        viewBinding.coordinatorLayout.removeView(moveToHomeButton)
    }

    private fun showActionBarTitle() {
        viewBinding.actionBarTitle.visibility = View.VISIBLE
        viewBinding.appBarTitle.visibility = View.VISIBLE
    }

    /**
     * Only during a drag: sets RESULT_OK with the launching intent, adds the dragged ids under
     * "DraggingItemId" and marks the drop as handled.
     */
    override fun finish() {
        if (launcherStateViewModel.isDragState) {
            intent.also {
                setResult(Activity.RESULT_OK, it)
                it.putIntegerArrayListExtra(
                    "DraggingItemId",
                    ArrayList(launcherStateViewModel.draggingItems.map { item -> item.id })
                )
                launcherStateViewModel.setDropResult(true)
            }
        }
        super.finish()
    }

    override fun initActionBar() {
        super.initActionBar()
        viewBinding.appBarTitle.visibility = View.VISIBLE

        // UI to ViewModel
        val focusListener = View.OnFocusChangeListener { v, focus ->
            val editText = try {
                v as ExtendedEditText
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return@OnFocusChangeListener
            }
            if (!focus) {
                homeViewModelBase.updateFolderName(editText.text.toString())
            }
            launcherStateViewModel.editNameFocusChange(editText, focus)
        }

        viewBinding.appBarTitle.onFocusChangeListener = focusListener
        viewBinding.actionBarTitle.onFocusChangeListener = focusListener

        // ViewModel to UI
        homeViewModelBase.title.observe(this) { title ->
            viewBinding.actionBarTitle.setText(title)
            viewBinding.appBarTitle.setText(title)
        }
        // Each editName event toggles editing on the title field currently selected by app bar
        // state.
        launcherStateViewModel.editName.observe(
            this,
            EventObserver { state ->
                extendedEditText.setEditable(state)
            }
        )
    }

    override fun onAppbarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onAppbarOffsetChanged(appBarLayout, verticalOffset)
        // Ratio is the scrolled fraction clamped to 1; for example, offset -150 with range 300
        // gives 0.5. A range of 0 yields NaN or infinity, and the clamp then passes 1.0.
        abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange).also { ratio ->
            onAppbarVisibleRatio(if (1.0f > ratio) ratio else 1.0f)
        }
    }

    /**
     * If a title holds focus, clearing it runs the focus listener, which saves the typed name
     * before the new layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewBinding.appBarTitle.clearFocus()
        viewBinding.actionBarTitle.clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The action bar is set up before the parent check. A folder without a parent starts home,
        // finishes and skips the remaining setup.
        initActionBar()
        if (homeViewModelBase.isExistParent.not()) {
            startActivity(homeIntent)
            finish()
            return
        }
        initExecutor()
        if (homeViewModelBase.fromShortcut) {
            appTimerHelper.registerContentObserver()
        }
        lifecycle.addObserver(homeViewModelBase)
    }

    /**
     * Only shortcut launches registered the content observer, so only they unregister it and empty
     * the icon cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (homeViewModelBase.fromShortcut) {
            appTimerHelper.unregisterContentObserver()
            iconDrawableCache.removeAll()
        }
    }

    /**
     * Returning true at drag start keeps this activity receiving the later drop and end events.
     * Drag end restores the titles and removes the button.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        super.onDrag(v, event)
        when {
            launcherStateViewModel.isItemDraggingStart(event) -> {
                hideActionBarTitle()
                addMoveToHomeView()
                return true
            }

            event.action == DragEvent.ACTION_DROP -> {
                return true
            }

            event.action == DragEvent.ACTION_DRAG_ENDED -> {
                showActionBarTitle()
                removeMoveToHomeView()
                return true
            }

            else -> {
                return false
            }
        }
    }
}
