/*
 * Implements the launcher's selection mode by turning touches, clicks, long clicks and back
 * presses into StateEvents or state changes sent to the shared listener. setState starts the mode
 * by showing check boxes for the first given item. Clicks then toggle each item's isChecked flag
 * and report SelectItem or UnSelectItem. Back press and long click both send SelectionEnd first,
 * then move to HomeIdle or Drag. Intercepted touches are only reported as positions and never
 * consumed.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.util.InstallUtil

import org.koin.core.component.inject

class Selection(override val launcherStateEventListener: LauncherStateEventListener) : LauncherState() {
    override val type = LauncherStateType.Selection
    /**
     * Koin resolves this lazily on first use; it sets the uninstall type on an item before the
     * item is reported as selected or starts selection.
     */
    private val installUtil: InstallUtil by inject()

    private fun gotoHomeIdle() {
        launcherStateEventListener.stateChanged(LauncherStateType.HomeIdle)
    }

    private fun hideCheckBox() {
        launcherStateEventListener.stateEvent(StateEvent(StateAction.SelectionEnd))
    }

    /**
     * Only DOWN and MOVE count, so no position is sent for UP, CANCEL or any other action value.
     */
    private fun isUpdateTouchPosition(action: Int): Boolean {
        return action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN
    }

    private fun selectedItem(item: Item) {
        history.i(tag, "selectedItem() - item[${item.toSimpleString()}]")

        // The uninstall type is recomputed on every selection, so the SelectItem event carries the
        // current value.
        item.uninstallType = installUtil.getUninstallType(item)
        item.isChecked = true
        launcherStateEventListener.stateEvent(StateEvent(action = StateAction.SelectItem, items = listOf(item)))
    }

    private fun sendTouchPosition(event: MotionEvent) {
        if (!isUpdateTouchPosition(event.action)) {
            return
        }

        launcherStateEventListener.stateEvent(StateEvent(action = StateAction.SelectionItemMove, currentPosition = PointF(event.x, event.y)))
    }

    private fun showCheckBox(item: Item) {
        launcherStateEventListener.stateEvent(StateEvent(action = StateAction.SelectionStart, items = listOf(item)))
    }

    private fun unselectedItem(item: Item) {
        history.i(tag, "unselectedItem() - item[${item.toSimpleString()}]")

        item.isChecked = false
        launcherStateEventListener.stateEvent(StateEvent(action = StateAction.UnSelectItem, items = listOf(item)))
    }

    /**
     * Always returns false, so the touch goes on to its normal target and this state only observes
     * the position.
     */
    override fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        sendTouchPosition(motionEvent)

        return false
    }

    override fun onBackPressed(): Boolean {
        history.i(tag, "onBackPressed() - close selection state")

        // Check boxes are hidden with SelectionEnd before the switch to HomeIdle, so listeners see
        // both events in that order.
        hideCheckBox()
        gotoHomeIdle()
        return true
    }

    override fun performClick(view: View, item: Item): Boolean {
        // Toggles on the current flag: an unchecked item becomes checked and sends SelectItem, and
        // a second click unchecks it and sends UnSelectItem.
        if (item.isChecked) {
            unselectedItem(item)
        } else {
            selectedItem(item)
        }
        history.d(tag, "performClick() - result[true]")
        return true
    }

    override fun performLongClick(view: View, itemList: List<Item>): Boolean {
        // An empty list returns false and sends nothing, so the state stays Selection with its
        // check boxes shown.
        if (itemList.isEmpty()) {
            history.e(tag, "performLongClick() - item is empty!")
            return false
        }

        hideCheckBox()

        launcherStateEventListener.stateChanged(LauncherStateType.Drag)
        history.d(tag, "performLongClick() - result[true]")
        return true
    }

    override fun setState(view: View, startPosition: PointF, itemList: List<Item>) {
        if (itemList.isEmpty()) {
            history.e(tag, "showQuickMenu() - itemList is empty!")
            return
        }

        history.d(tag, "setState() - startPosition[${startPosition}]")

        // Only the first item is used; any further items in the list are ignored.
        itemList[0].uninstallType = installUtil.getUninstallType(itemList[0])
        showCheckBox(itemList[0])
    }
}
