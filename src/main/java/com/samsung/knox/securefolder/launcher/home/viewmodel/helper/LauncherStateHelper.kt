/*
 * Declares the launcher's state contract: observable UI outputs, click, touch and drag callbacks,
 * and selection, rename and uninstall actions. Outputs are read-only LiveData or StateFlow, so the
 * UI observes them but cannot set them. dropResult is the one writable property. disable and
 * uninstall are suspend functions and need a coroutine.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.content.Intent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.graphics.PointF
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.home.constant.SelectionMenuState
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateActionProvider
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent
import kotlinx.coroutines.flow.StateFlow

/**
 * A helper interface for managing launcher state, interactions, and UI events.
 */
interface LauncherStateHelper {
    val currentState: LauncherState
    val stateAnimation: LiveData<Event<Pair<List<Item>, PointF>>>
    val selectionMenuVisible: LiveData<Boolean>
    val selectionMenuState: LiveData<SelectionMenuState>
    /**
     * A plain String, unlike nSelectedCountText below, which arrives as a Resource through
     * LiveData.
     */
    val selectedCountText: String
    val nSelectedCountText: LiveData<Resource<String>>
    val selectAllChecked: LiveData<Event<Boolean>>
    val showSelectAppBar: LiveData<Boolean>
    val removeList: LiveData<Event<java.util.ArrayList<Item>>>
    val invalidateOptionMenu: LiveData<Boolean>
    val openFolderIntent: LiveData<Event<Pair<Intent, ActivityOptionsCompat>>>
    val uninstall: LiveData<Event<Pair<Intent, String>>>
    val editName: LiveData<Event<Boolean>>
    /**
     * A StateFlow always holds a current value, so back handling can read it before anything is
     * emitted.
     */
    val backPressedEnabled: StateFlow<Boolean>
    var dropResult: Boolean
    /**
     * Nullable, so callers must handle the case with no single dragging item.
     */
    val draggingItem: Item?
    val draggingItems: List<Item>
    fun stateAnimationEndCallback()
    fun registerLauncherEventListener(stateActionProvider: StateActionProvider, listener: LauncherEventListener)
    fun onClickItem(view: View, item: Item): Boolean
    fun onLongClickItem(view: View, item: Item) : Boolean
    fun onBackPressed()
    fun onResume()
    suspend fun disable()
    fun isSelectedAllItems(itemCount: Int): Boolean
    fun onClickSelectAll(view: View)
    fun isSelectedApp(item: Item): Boolean
    fun updateSelectedItems(isChecked: Boolean, items: List<Item>)
    suspend fun uninstall()
    fun editName(menuItem: MenuItem): Boolean
    fun editNameFocusChange(view: View, hasFocus: Boolean)
    fun updateOpenFolderIntent(intent: Intent, activityOptionsCompat: ActivityOptionsCompat)
    fun onUninstallActivityResult()
    fun activityDragStart(itemId: Int)
    fun activityDragEnded()
    fun onDropEnded(flag: Boolean)
    fun handleDragEnded()
    fun setDraggingId(only: Int)
    /**
     * These touch methods return Boolean like Android's View callbacks, where true means the event
     * was handled or intercepted.
     */
    fun onTouchEvent(motionEvent: MotionEvent): Boolean
    fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean
    fun isDrag(): Boolean
    fun isDragging(): Boolean
    fun onTouchItem(view: View, motionEvent: MotionEvent, item: Item): Boolean
    fun checkStateSyncList(appList: List<Item>): List<Item>
    fun isCustomOrdering(): Boolean
    /**
     * The result is nullable, so callers must handle a null list.
     */
    fun updateDragItem(itemList: List<Item>, draggingItemList: List<Item>): List<Item>?
    fun onStop()
    fun onOrientationChanged()
    fun notifyStateEvent(stateEvent: StateEvent)
}
