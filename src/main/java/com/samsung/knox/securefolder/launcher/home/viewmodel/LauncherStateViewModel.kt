/*
 * Exposes the home launcher's state to views and data binding by forwarding touch, drag, click,
 * menu and lifecycle calls to a LauncherStateHelper and re-exposing its LiveData fields. The
 * helper is created with this ViewModel's coroutine scope, so work it launches ends when the
 * ViewModel is cleared. The class itself handles badges. onCreate and onDestroy register and
 * unregister the badge content observer. onStart starts a collector that turns badge-setting
 * changes into BadgeStateChanged state events, and getBadgeStateType combines the launcher state
 * with the badge settings.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import android.content.Intent
import android.view.DragEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.home.constant.BadgeStateType
import com.samsung.knox.securefolder.launcher.home.helper.BadgeSettingsHelper
import com.samsung.knox.securefolder.launcher.home.helper.menu.HomeMenu
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.LauncherStateHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateAction
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateActionProvider
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import java.util.NoSuchElementException

class LauncherStateViewModel : ViewModelBase() {

    private val badgeSettingsHelper by inject<BadgeSettingsHelper>()

    /**
     * Last badge type returned by getBadgeStateType(app, checkState), kept only to log
     * transitions. It starts at BadgeOff, so the first call with a different result is logged.
     */
    private var badgeStateType: BadgeStateType = BadgeStateType.BadgeOff

    /**
     * Holds the running badge collector so that a later onStart can cancel it before launching
     * another, leaving at most one collector at a time.
     */
    private var badgeSettingJob: Job? = null

    /**
     * viewModelScope is passed as a Koin parameter, so the helper's coroutines are tied to this
     * ViewModel's lifetime.
     */
    private val launcherStateHelper by inject<LauncherStateHelper> { parametersOf(viewModelScope) }

    // Bindingable Values
    val editName = launcherStateHelper.editName
    val backPressedEnabled = launcherStateHelper.backPressedEnabled
    val invalidateOptionMenu = launcherStateHelper.invalidateOptionMenu
    val openFolderIntent = launcherStateHelper.openFolderIntent
    val stateAnimation = launcherStateHelper.stateAnimation
    val selectionMenuState = launcherStateHelper.selectionMenuState
    val selectionMenuVisible = launcherStateHelper.selectionMenuVisible
    val showSelectAppBar = launcherStateHelper.showSelectAppBar
    val nSelectedCountText = launcherStateHelper.nSelectedCountText
    val selectAllChecked = launcherStateHelper.selectAllChecked
    val uninstall = launcherStateHelper.uninstall
    val removeList = launcherStateHelper.removeList

    /**
     * Posted by releaseDraggingItems after the drop has ended, so observers can reset the dragged
     * view.
     */
    val resetDragItem: MutableLiveData<Unit> = MutableLiveData()

    private fun editName(menuItem: MenuItem): Boolean {
        return launcherStateHelper.editName(menuItem)
    }

    private fun updateBadgeSettingChanged() {
        badgeSettingJob?.cancel()
        badgeSettingJob = viewModelScope.launch {
            // Checks once for a change made before collection started, then collects the flow;
            // collect suspends for as long as the job lives, so later lines in this block never
            // run.
            if (badgeSettingsHelper.isChangedBedgeSettings()) {
                launcherStateHelper.notifyStateEvent(StateEvent(StateAction.BadgeStateChanged))
            }
            badgeSettingsHelper.badgeSettingChanged.collect {
                // Only true emissions raise a state event, but every emission is logged.
                if (it) {
                    launcherStateHelper.notifyStateEvent(StateEvent(StateAction.BadgeStateChanged))
                }
                history.d(tag, "updateBadgeSettingChanged() - changed[$it]")
            }
        }
    }

    fun activityDragEnded() {
        launcherStateHelper.activityDragEnded()
    }

    fun activityDragStart(id: Int) {
        launcherStateHelper.activityDragStart(id)
    }

    fun checkStateSyncList(appList: List<Item>): List<Item> =
        launcherStateHelper.checkStateSyncList(
            appList
        )

    /**
     * Returns true at once, before the launched disable has finished.
     */
    fun disable(): Boolean {
        viewModelScope.launch {
            launcherStateHelper.disable()
        }
        return true
    }

    fun editNameFocusChange(view: View, hasFocus: Boolean) {
        launcherStateHelper.editNameFocusChange(view, hasFocus)
    }

    /**
     * Picks the badge for one app. If checkState is false, the settings alone decide. In selection
     * state every app gets BadgeOff, and on idle home the settings decide. In any other state, a
     * selected app gets BadgeOff and the rest follow the settings. Example: badges on with number
     * type in a non-idle, non-selection state give BadgeOff for a selected app and BadgeNumber for
     * an unselected one.
     */
    fun getBadgeStateType(app: Item, checkState: Boolean): BadgeStateType {
        // if checkState is false, skip the state checks below
        val currentBatgeStateType = if (!checkState) {
            getBadgeStateType()
        } else if (launcherStateHelper.currentState.isSelection()) {
            BadgeStateType.BadgeOff
        } else if (launcherStateHelper.currentState.isHomeIdle()) {
            getBadgeStateType()
        } else if (launcherStateHelper.isSelectedApp(app)) {
            BadgeStateType.BadgeOff
        } else {
            getBadgeStateType()
        }
        // badgeStateType is shared by all apps, so this logs whenever two consecutive calls return
        // different types, even for different apps.
        if (badgeStateType != currentBatgeStateType) {
            badgeStateType = currentBatgeStateType
            history.i(
                tag,
                "getBadgeStateType() - currentState[${launcherStateHelper.currentState.type}]," +
                        " BadgeStateType[$currentBatgeStateType]"
            )
        }
        return currentBatgeStateType
    }

    fun getDraggingItem() = launcherStateHelper.draggingItem

    fun getDraggingItems(): List<Item> = launcherStateHelper.draggingItems

    fun getDropResult(): Boolean = launcherStateHelper.dropResult

    fun getSelectedCountText(): String = launcherStateHelper.selectedCountText

    fun handleDragEnded() {
        launcherStateHelper.handleDragEnded()
    }

    fun isCustomOrdering(): Boolean {
        return launcherStateHelper.isCustomOrdering()
    }

    fun isDrag() = launcherStateHelper.isDrag()

    fun isDragging() = launcherStateHelper.isDragging()

    /**
     * False when nothing is dragging, because a null id never equals an Int.
     */
    fun isDraggingItem(id: Int) = getDraggingItem()?.id == id

    // items placed on home have Int.MIN_VALUE as parent id
    fun isDraggingOnHome(): Boolean = getDraggingItem()?.parentId == Int.MIN_VALUE

    /**
     * True as soon as any dragged item is a folder. An empty list gives false.
     */
    fun isFolderItemDragging(): Boolean {
        getDraggingItems()?.run {
            if (isNullOrEmpty()) {
                return false
            }
            this.forEach {
                if (it.isFolder()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only for an ACTION_DRAG_STARTED event whose clip label is "ActionDragAppItem". The null
     * check comes first so that the label is never read from a missing clip description.
     */
    fun isItemDraggingStart(event: DragEvent): Boolean {
        if (event.clipDescription == null) {
            return false
        }

        if ("ActionDragAppItem" != event.clipDescription.label) {
            return false
        }

        if (event.action == DragEvent.ACTION_DRAG_STARTED) {
            return true
        }
        return false
    }

    fun isSelectedAllItems(size: Int): Boolean {
        return launcherStateHelper.isSelectedAllItems(size)
    }

    fun isSelection() = launcherStateHelper.currentState.isSelection()

    /**
     * Always reports the back press as consumed. The Cancel menu entry also returns this value.
     */
    fun onBackPressed(): Boolean {
        launcherStateHelper.onBackPressed()
        return true
    }

    fun onClickItem(view: View, item: Item): Boolean {
        return launcherStateHelper.onClickItem(view, item)
    }

    fun onClickSelectAll(view: View) {
        launcherStateHelper.onClickSelectAll(view)
    }

    override fun onCreate() {
        history.d(tag, "onCreate()")
        badgeSettingsHelper.registerContentObserver()
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy()")
        badgeSettingsHelper.unregisterContentObserver()
    }

    fun onDropEnded(updateHome: Boolean) {
        launcherStateHelper.onDropEnded(updateHome)
    }

    fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        return launcherStateHelper.onInterceptTouchEvent(motionEvent)
    }

    fun onLongClickItem(view: View, item: Item): Boolean {
        return launcherStateHelper.onLongClickItem(view, item)
    }

    /**
     * Handles only the EditName and Cancel entries; any other HomeMenu value returns false. If the
     * id lookup throws NoSuchElementException, the item is reported as not handled instead of
     * crashing.
     */
    fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        try {
            return when (HomeMenu.getHomeMenu(menuItem.itemId)) {
                HomeMenu.EditName -> editName(menuItem)
                HomeMenu.Cancel -> onBackPressed()
                else -> false
            }
        } catch (e: NoSuchElementException) {
            return false
        }
    }

    fun onOrientationChanged() {
        launcherStateHelper.onOrientationChanged()
    }

    override fun onResume() {
        history.d(tag, "onResume()")
        launcherStateHelper.onResume()
    }

    /**
     * A new badge collector is launched on every start, replacing the previous job through
     * updateBadgeSettingChanged.
     */
    override fun onStart() {
        history.d(tag, "onStart()")
        updateBadgeSettingChanged()
    }

    override fun onStop() {
        launcherStateHelper.onStop()
    }

    fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return launcherStateHelper.onTouchEvent(motionEvent)
    }

    fun onTouchItem(view: View, motionEvent: MotionEvent, item: Item): Boolean {
        return launcherStateHelper.onTouchItem(view, motionEvent, item)
    }

    fun onUninstallActivityResult() {
        launcherStateHelper.onUninstallActivityResult()
    }

    fun registerLauncherEventListener(
        stateActionProvider: StateActionProvider,
        listener: LauncherEventListener
    ) {
        launcherStateHelper.registerLauncherEventListener(stateActionProvider, listener)
    }

    fun releaseDraggingItems() {
        // Ends the drop with updateHome set to true before signalling the reset. postValue
        // delivers the signal on the main thread later, so this method can also be called off the
        // main thread.
        onDropEnded(true)
        resetDragItem.postValue(Unit)
    }

    fun setDraggingId(id: Int) {
        launcherStateHelper.setDraggingId(id)
    }

    fun setDropResult(dropResult: Boolean) {
        launcherStateHelper.dropResult = dropResult
    }

    fun stateAnimationEndCallback() {
        launcherStateHelper.stateAnimationEndCallback()
    }

    /**
     * Like disable, returns true immediately while the helper's uninstall runs in a coroutine.
     */
    fun uninstall(): Boolean {
        viewModelScope.launch {
            launcherStateHelper.uninstall()
        }
        return true
    }

    fun updateDragItem(
        itemList: List<Item>,
        draggingItemList: List<Item>
    ): List<Item>? = launcherStateHelper.updateDragItem(
        itemList, draggingItemList
    )

    fun updateOpenFolderIntent(intent: Intent, activityOptionsCompat: ActivityOptionsCompat) {
        launcherStateHelper.updateOpenFolderIntent(intent, activityOptionsCompat)
    }

    fun updateSelectedItems(selectAll: Boolean, items: List<Item>) {
        launcherStateHelper.updateSelectedItems(selectAll, items)
    }

    /**
     * Badge type from settings alone. Badges off gives BadgeOff; badges on gives BadgeNumber for
     * the number type and BadgeDot otherwise.
     */
    private fun getBadgeStateType() = if (badgeSettingsHelper.isBadgeOn()) {
        if (badgeSettingsHelper.isNumberType()) {
            BadgeStateType.BadgeNumber
        } else {
            BadgeStateType.BadgeDot
        }
    } else {
        BadgeStateType.BadgeOff
    }
}
