package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.content.Intent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.j0_2
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateActionProvider
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent
import l0.c_2
import th.u_2

/**
 * A helper interface for managing launcher state, interactions, and UI events.
 */
interface LauncherStateHelper {
    val currentState: LauncherState
    val stateAnimation: j0_2
    val selectionMenuVisible: j0_2
    val selectionMenuState: j0_2
    val selectedCountText: String
    val nSelectedCountText: j0_2
    val selectAllChecked: j0_2
    val showSelectAppBar: j0_2
    val removeList: j0_2
    val invalidateOptionMenu: j0_2
    val openFolderIntent: j0_2
    val uninstall: j0_2
    val editName: j0_2
    val backPressedEnabled: u_2
    var dropResult: Boolean
    val draggingItem: Item
    val draggingItems: List<Item>
    fun stateAnimationEndCallback()
    fun registerLauncherEventListener(stateActionProvider: StateActionProvider, listener: LauncherEventListener)
    /**
     * Like Android click and touch listeners, these return true when the event is consumed.
     */
    fun onClickItem(view: View, item: Item): Boolean
    fun onLongClickItem(view: View, item: Item) : Boolean
    fun onBackPressed()
    fun onResume()
    /**
     * This is suspending, so it must be called from a coroutine, as must uninstall().
     */
    suspend fun disable()
    /**
     * itemCount is the total that the current selection is compared against.
     */
    fun isSelectedAllItems(itemCount: Int): Boolean
    fun onClickSelectAll(view: View)
    fun isSelectedApp(item: Item): Boolean
    /**
     * The same checked state is applied to every item in items.
     */
    fun updateSelectedItems(isChecked: Boolean, items: List<Item>)
    suspend fun uninstall()
    fun editName(menuItem: MenuItem): Boolean
    fun editNameFocusChange(view: View, hasFocus: Boolean)
    fun updateOpenFolderIntent(intent: Intent, activityOptionsCompat: c_2)
    fun onUninstallActivityResult()
    fun activityDragStart(itemId: Int)
    fun activityDragEnded()
    fun onDropEnded(flag: Boolean)
    fun handleDragEnded()
    fun setDraggingId(only: Int)
    fun onTouchEvent(motionEvent: MotionEvent): Boolean
    /**
     * As with ViewGroup, returning true here takes the rest of the gesture away from child views.
     */
    fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean
    fun isDrag(): Boolean
    fun isDragging(): Boolean
    fun onTouchItem(view: View, motionEvent: MotionEvent, item: Item): Boolean
    fun checkStateSyncList(appList: List<Item>): List<Item>
    fun isCustomOrdering(): Boolean
    fun updateDragItem(itemList: List<Item>, draggingItemList: List<Item>): List<Item>
    fun onStop()
    fun onOrientationChanged()
    fun notifyStateEvent(stateEvent: StateEvent)
}
