/*
 * Tracks the home launcher's interaction mode (idle, selection or drag) by holding a current
 * LauncherState object and passing clicks, touches, long clicks, back presses and drag callbacks
 * to it. States report back through stateEvent and stateChanged. stateEvent updates the recorded
 * touch position or the selection kept by SelectionHelper, then fans the event out to registered
 * listeners. stateChanged swaps in a new state and, on the view-model scope, pushes the new mode
 * into the LiveData and StateFlow outputs, the static HomeMenu flags and SelectionHelper. A drag
 * that crosses activities is tracked by draggingId, which is set on drag start or folder open and
 * reset to -1 when the drag ends.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.content.Intent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.history.LauncherHistory
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.helper.menu.HomeMenu
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherState
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType
import android.graphics.PointF
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateAction
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateActionProvider
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.ArrayList

class LauncherStateHelperImpl(
    private val viewModelScope: CoroutineScope
) : LauncherHistory(), LauncherStateEventListener, LauncherStateHelper {
    /**
     * Koin's inject is lazy, so the helper is created on first access, which is the initializers
     * below. By then currentState already holds HomeIdle. Later states reach it only through
     * setCurrentState.
     */
    private val selectionHelper by inject<SelectionHelper> { parametersOf(currentState) }
    private val launcherOrderingHelper by inject<LauncherOrderingHelper>()

    /**
     * Each state object is built by its type with this helper passed in, and is replaced whole on
     * every mode change.
     */
    override var currentState: LauncherState = LauncherStateType.HomeIdle.getLauncherState(this)

    /**
     * (-1, -1) means no touch position is recorded. This one PointF instance is mutated in place,
     * so getStartPosition and the drag animation event share an object that later touches
     * overwrite.
     */
    private val startPosition = PointF(-1f, -1f)
    /**
     * -1 means no drag is in flight. activityDragEnded and updateDragItem do nothing useful while
     * it holds -1.
     */
    private var draggingId = -1
    fun getDraggingId(): Int {
        return draggingId
    }

    override fun setDraggingId(draggingId: Int) {
        this.draggingId = draggingId
    }

    /**
     * Set through onDropEnded and cleared when DragStart arrives; while true, isDragging reports
     * false even though the state is still Drag.
     */
    private var isDropEnded = false

    override var dropResult = false

    /**
     * The view of the last long click or right click. It is handed to states in updateState and
     * editName, and starts with the view from createDummyView so it is never null.
     */
    private var selectedView = createDummyView()

    /**
     * Listeners are grouped by provider; each provider's processEvent decides whether its group
     * receives a given event.
     */
    private val launcherEventListenerMap by lazy { mutableMapOf<StateActionProvider, MutableList<LauncherEventListener>>()
    }

    /**
     * These are SelectionHelper's own objects re-exposed, so their values change only through that
     * helper.
     */
    override val selectionMenuState = selectionHelper.selectionMenuState
    override val selectionMenuVisible = selectionHelper.selectionMenuVisible
    override val showSelectAppBar = selectionHelper.showSelectAppBar
    override val nSelectedCountText = selectionHelper.nSelectedCountText
    override val selectAllChecked = selectionHelper.selectAllChecked
    override val uninstall = selectionHelper.uninstall
    override val editName = MutableLiveData<Event<Boolean>>()
    override val backPressedEnabled = MutableStateFlow(false)
    override val stateAnimation = MutableLiveData<Event<Pair<List<Item>, PointF>>>()
    override val invalidateOptionMenu = MutableLiveData(false)
    override val openFolderIntent = MutableLiveData<Event<Pair<Intent, ActivityOptionsCompat>>>()
    override val removeList = MutableLiveData<Event<java.util.ArrayList<Item>>>()

    /**
     * Non-null only in drag state; an empty selection yields null instead of the
     * NoSuchElementException that first() throws.
     */
    override val draggingItem: Item? get() {
        if (!currentState.isDrag()) {
            return null
        }
        return try {
            selectionHelper.selectedItemList.first()
        } catch (exception: NoSuchElementException) {
            null
        }
    }

    override val draggingItems: List<Item> get() {
        return selectionHelper.selectedItemList
    }

    override val selectedCountText: String get() = selectionHelper.getSelectedCountText()

    override fun isDrag(): Boolean {
        return currentState.isDrag()
    }

    /**
     * Differs from isDrag once a drop has been reported but the state has not yet left Drag.
     */
    override fun isDragging(): Boolean {
        if (isDropEnded) {
            return false
        }
        return isDrag()
    }

    override fun isCustomOrdering(): Boolean {
        val result = launcherOrderingHelper.isCustomOrdering()
        history.d(tag, "isCustomOrdering() - return[$result]")
        return result
    }

    override fun isSelectedApp(item: Item): Boolean {
        return selectionHelper.isSelectedItem(item)
    }

    /**
     * Compares counts only: with 5 items shown and 5 selected this returns true, whichever items
     * they are.
     */
    override fun isSelectedAllItems(itemCount: Int): Boolean {
        return itemCount == selectionHelper.selectedItemList.size
    }

    /**
     * Long clicks are ignored in drag and other modes.
     */
    private fun isSupportLongClick(): Boolean {
        return (currentState.isHomeIdle() || currentState.isSelection())
    }

    override fun onResume() {
        history.d(tag, "onResume()")
        selectionHelper.onResume()
        updateOptionMenu()
    }

    override fun onStop() {
        cancelEditMode()
    }

    private fun selectionUpdate(item: Item, view: View) {
        selectionUpdate(item)
        selectedView = view
    }

    private fun selectionUpdate(item: Item) {
        selectionHelper.addSelectedItem(item)
    }

    /**
     * Switches straight to Drag through updateDragState rather than stateChanged, so the gotoDrag
     * animation event is not posted. The start position is reset first.
     */
    private fun setDragState(item: Item) {
        // DND start
        selectionUpdate(item)
        startPosition.set(PointF(-1f, -1f))
        updateDragState()
    }

    private fun showQuickMenu(item: Item, view: View) {
        history.i(tag, "showQuickMenu()")
        selectionUpdate(item, view)
        // The clicked item is added before performLongClick so the state receives it in the
        // selection list.
        currentState.performLongClick(view, selectionHelper.selectedItemList)
    }

    private fun cancelEditMode() {
        currentState.handleEditModeEnded()
    }

    /**
     * Runs in a coroutine because emit suspends; back handling is switched off afterwards whatever
     * the state returns.
     */
    override fun onBackPressed() {
        viewModelScope.launch {
            val result = currentState.onBackPressed()
            history.i(tag, "onBackPressed() - currentState[${currentState.type}], result[$result]")
            backPressedEnabled.emit(false)
        }
    }

    override fun onClickItem(view: View, item: Item): Boolean {
        return currentState.performClick(view, item)
    }

    override fun onClickSelectAll(view: View) {
        selectionHelper.onClickSelectAll(view)
    }

    private suspend fun gotoHomeIdle() {
        backPressedEnabled.emit(false)
    }

    private suspend fun gotoSelection() {
        backPressedEnabled.emit(true)
        selectionHelper.updateNSelectedCountText()
    }

    /**
     * Posts the selection and the shared start point for the state animation;
     * stateAnimationEndCallback later tells the state it finished.
     */
    private fun gotoDrag() {
        stateAnimation.postValue(Event(Pair(selectionHelper.selectedItemList, getStartPosition())))
    }

    /**
     * Each provider gets the event and a callback that delivers it to that provider's listeners;
     * whether the callback runs is up to the provider.
     */
    override fun notifyStateEvent(stateEvent: StateEvent) {
        launcherEventListenerMap.forEach { (actionProvider, listeners) ->
            actionProvider.processEvent(
                stateEvent
            ) {
                listeners.forEach {
                    it.stateEvent(
                        stateEvent
                    )
                }
            }
        }
    }

    override fun activityDragStart(itemId: Int) {
        setDraggingId(itemId)
    }

    /**
     * draggingId is cleared before the state's drag-end handling runs, and a second call returns
     * early with a warning.
     */
    override fun activityDragEnded() {
        if (draggingId == -1) {
            history.w(tag, "draggingId is EMPTY")
            return
        }
        setDraggingId(-1)
        if (currentState.isDrag()) {
            handleDragEnded()
        }
    }

    override fun handleDragEnded() {
        currentState.handleDragEnded()
    }

    override fun stateAnimationEndCallback() {
        currentState.stateAnimationEnd()
    }

    /**
     * Only a right mouse button press on the first pointer, in home idle, opens the quick menu.
     * Other touches return false so normal handling continues.
     */
    override fun onTouchItem(view: View, motionEvent: MotionEvent, item: Item): Boolean {
        if (!currentState.isHomeIdle()) return false
        if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
            // mouse events
            if (motionEvent.buttonState == MotionEvent.BUTTON_SECONDARY) {
                // right mouse button
                showQuickMenu(item, view)
                return true
            }
        }
        return false
    }

    override fun onLongClickItem(view: View, item: Item): Boolean {
        if (!isSupportLongClick()) return false
        selectionHelper.addSelectedItemLongClick(item)
        selectedView = view
        if (currentState.isSelection()) {
            // In selection mode the start y is shifted by the select-all bar height: a start y of
            // 300 with a 56 px bar gives 356, and x is unchanged.
            val y = view.context.resources.getDimensionPixelSize(
                R.dimen.select_all_layout_height
            )
            updateStartPosition(PointF(startPosition.x, startPosition.y + y))
        }
        return currentState.performLongClick(view, selectionHelper.selectedItemList)
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        return currentState.handleInterceptTouchEvent(motionEvent)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return currentState.handleTouchEvent(motionEvent)
    }

    override fun updateSelectedItems(isChecked: Boolean, items: List<Item>) {
        selectionHelper.updateSelectedItems(isChecked, items)
    }

    /**
     * Mutates each item's isChecked in place and returns the same list, so callers see the current
     * selection marks.
     */
    override fun checkStateSyncList(appList: List<Item>): List<Item> {
        return appList.apply {
            forEach {
                it.isChecked = selectionHelper.selectedItemList.contains(it)
            }
        }
    }

    override suspend fun disable() {
        selectionHelper.disable()
    }

    override suspend fun uninstall() {
        selectionHelper.uninstall()
    }

    override fun onUninstallActivityResult() {
        selectionHelper.uninstallComplete()
    }

    /**
     * Only the first item of the event is added, then the full event is forwarded to listeners.
     */
    private fun addSelectedItem(stateEvent: StateEvent) {
        if (stateEvent.items.isEmpty()) {
            history.e(tag, "addSelectedItem() - items is null!")
            return
        }
        selectionHelper.addSelectedItem(stateEvent.items.first())
        notifyStateEvent(stateEvent)
    }

    private fun removeSelectedItem(stateEvent: StateEvent) {
        if (stateEvent.items.isEmpty()) {
            history.e(tag, "removeSelectedItem() - items is null!")
            return
        }
        selectionHelper.removeSelectedItem(stateEvent.items.first())
        notifyStateEvent(stateEvent)
    }

    /**
     * HomeMenu flags are static, so they are shared process-wide; posting invalidateOptionMenu
     * asks the UI to rebuild the menu from them.
     */
    private fun updateOptionMenu() {
        history.d(tag, "updateOptionMenu() - currentState[$currentState]")
        HomeMenu.isSelection = currentState.isSelection()
        HomeMenu.isEditMode = currentState.isEditMode()
        HomeMenu.isDragMode = currentState.isDrag()
        invalidateOptionMenu.postValue(true)
    }

    /**
     * setState runs before updateOptionMenu so the menu flags read Drag, and SelectionHelper is
     * told of the new state last.
     */
    private fun updateDragState() {
        currentState = LauncherStateType.Drag.getLauncherState(this)
        currentState.setState(selectionHelper.selectedItemList)
        updateOptionMenu()
        selectionHelper.setCurrentState(currentState)
    }

    /**
     * Copies the values into the shared PointF instead of replacing it.
     */
    private fun updateStartPosition(currentPosition: PointF) {
        if (obneNo.loggingDragEvent) {
            history.d(tag, "updateStartPosition() - currentPosition[$currentPosition]")
        }
        startPosition.set(currentPosition)
    }

    /**
     * Builds an Item from the menu item's id and sends it as a click on the last selected view.
     * Returns true so the menu click is consumed.
     */
    override fun editName(menuItem: MenuItem): Boolean {
        history.i(tag, "editName()")
        editName.postValue(Event(true))
        val item = Item(menuItem.itemId)
        currentState.performClick(selectedView, item)
        return true
    }

    override fun editNameFocusChange(view: View, hasFocus: Boolean) {
        currentState.focusChanged(view, hasFocus)
    }

    override fun onOrientationChanged() {
        selectionHelper.updateSelectionMenu()
        invalidateOptionMenu.postValue(true)
        currentState.onConfigurationChanged()
    }

    fun getStartPosition(): PointF {
        return startPosition
    }

    /**
     * A listener registered while already in selection is sent SelectionStart with the current
     * selection at once. This bypasses the provider's processEvent, so the late listener catches
     * up.
     */
    override fun registerLauncherEventListener(stateActionProvider: StateActionProvider, listener: LauncherEventListener) {
        launcherEventListenerMap.getOrPut(stateActionProvider) {
            mutableListOf()
        }.add(listener)
        if (currentState.isSelection()) {
            listener.stateEvent(
                StateEvent(
                    StateAction.SelectionStart,
                    items = selectionHelper.selectedItemList
                )
            )
        }
    }

    /**
     * With more than one item dragged, every item but the first is posted for removal: [A, B, C]
     * posts [B, C]. A single item posts nothing.
     */
    private fun removeDragItemUpdateFromList(stateEvent: StateEvent) {
        if (stateEvent.items.size > 1) {
            val items = ArrayList(stateEvent.items).apply {
                remove(stateEvent.items.first())
            }
            removeList.postValue(Event(items))
        }
    }

    override fun onDropEnded(value: Boolean) {
        isDropEnded = value
    }

    /**
     * Resumes a drag whose id was recorded earlier. Example: with draggingId 7 and
     * draggingItemList [7, 8, 9], items 8 and 9 are appended and the item with id 7 found in
     * itemList puts the helper into Drag. draggingItemList must be non-empty when a match is
     * found, since index 0 is read. The current selection is returned even when nothing matched.
     */
    override fun updateDragItem(itemList: List<Item>, draggingItemList: List<Item>): List<Item>? {
        if (draggingId == -1) {
            return null
        }
        val draggingItem = itemList.firstOrNull {
            it.id == draggingId
        }
        if (draggingItem != null) {
            // DND start
            val list = ArrayList(draggingItemList)
            list.remove(draggingItemList[0])
            selectionHelper.appendItemList(list)
            setDragState(draggingItem)
        }
        return selectionHelper.selectedItemList
    }

    /**
     * Extra dragged items are removed from the list only under custom ordering; the event is
     * forwarded either way.
     */
    private fun updateDragStart(stateEvent: StateEvent) {
        onDropEnded(false)
        if (launcherOrderingHelper.isCustomOrdering()) {
            removeDragItemUpdateFromList(stateEvent)
        }
        notifyStateEvent(stateEvent)
    }

    /**
     * Records the dragging item's id so the drag can be picked up by updateDragItem after the
     * folder opens.
     */
    override fun updateOpenFolderIntent(intent: Intent, activityOptionsCompat: ActivityOptionsCompat) {
        val item = draggingItem
        if (item != null) {
            setDraggingId(item.id)
        }
        openFolderIntent.postValue(Event(Pair(intent, activityOptionsCompat)))
        dropResult = true
    }

    /**
     * TouchDown and SelectionItemMove only update the start position and are not forwarded to
     * listeners; every other action is forwarded, some after local updates.
     */
    override fun stateEvent(stateEvent: StateEvent) {
        if (obneNo.loggingDragEvent) {
            history.d(tag, "stateEvent() - $stateEvent")
        }
        when (stateEvent.action) {
            StateAction.TouchDown -> {
                updateStartPosition(stateEvent.currentPosition)
            }

            StateAction.SelectItem -> {
                addSelectedItem(stateEvent)
            }

            StateAction.SelectionItemMove -> {
                updateStartPosition(stateEvent.currentPosition)
            }

            StateAction.UnSelectItem -> {
                removeSelectedItem(stateEvent)
            }

            StateAction.OpenFolder -> {
                updateOpenFolderIntent(stateEvent.intent, stateEvent.activityOptionsCompat)
            }

            StateAction.DragStart -> {
                updateDragStart(stateEvent)
            }

            else -> {
                notifyStateEvent(stateEvent)
            }
        }
    }

    /**
     * currentState is replaced at once, but outputs update later in a coroutine, so calls in
     * between see the new state with stale menu flags.
     */
    override fun stateChanged(nextState: LauncherStateType) {
        history.d(tag, "stateChanged() - currentState[${currentState.type}], nextState[$nextState]")
        currentState = nextState.getLauncherState(this)
        viewModelScope.launch {
            updateState()
        }
    }

    /**
     * The new state gets the view, start point and selection first. Mode-specific outputs follow,
     * then the menu and SelectionHelper are brought in line.
     */
    private suspend fun updateState() {
        currentState.setState(selectedView, startPosition, selectionHelper.selectedItemList)
        when {
            currentState.isHomeIdle() -> {
                gotoHomeIdle()
            }

            currentState.isSelection() -> {
                gotoSelection()
            }

            currentState.isDrag() -> {
                gotoDrag()
            }
        }
        updateOptionMenu()
        selectionHelper.setCurrentState(currentState)
    }
}
