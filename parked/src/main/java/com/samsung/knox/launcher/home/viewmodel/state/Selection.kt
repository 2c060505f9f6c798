/*
 * Implements the launcher's selection mode, turning touches, clicks and the back key into
 * StateEvents sent to launcherStateEventListener. setState starts selection by showing check boxes
 * for the first item. Clicks then toggle each item's checked flag and report SelectItem or
 * UnSelectItem. A long click or back press first sends SelectionEnd to hide the boxes, then moves
 * the launcher to Drag or HomeIdle.
 */
package com.samsung.knox.launcher.home.viewmodel.state

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.samsung.knox.common.model.Item
import com.samsung.knox.launcher.home.viewmodel.state.StateAction.SelectItem
import com.samsung.knox.launcher.home.viewmodel.state.StateAction.SelectionEnd
import com.samsung.knox.launcher.home.viewmodel.state.StateAction.SelectionItemMove
import com.samsung.knox.launcher.home.viewmodel.state.StateAction.SelectionStart
import com.samsung.knox.launcher.home.viewmodel.state.StateAction.UnSelectItem
import com.samsung.knox.launcher.util.InstallUtil
import org.koin.core.component.inject

class Selection(override val launcherStateEventListener: LauncherStateEventListener) :
    LauncherState() {
    /**
     * Resolved lazily through Koin on first use; it fills in an item's uninstallType before the
     * item is shown or checked.
     */
    private val installUtil: InstallUtil by inject()

    override val type = LauncherStateType.Selection

    /**
     * Only forwards the touch position, for DOWN and MOVE. Returning false never intercepts, so
     * the gesture still reaches the child views.
     */
    override fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        sendTouchPosition(motionEvent)
        return false
    }

    /**
     * Sends SelectionEnd before switching to HomeIdle, so the check boxes are hidden as selection
     * closes. Returns true to consume the press.
     */
    override fun onBackPressed(): Boolean {
        history.i(tag, "onBackPressed() - close selection state")
        hideCheckBox()
        gotoHomeIdle()

        return true
    }

    /**
     * Toggles on the item's current isChecked flag: a checked item becomes unchecked, and an
     * unchecked one becomes checked. Always reports the click as handled.
     */
    override fun performClick(view: View, item: Item): Boolean {
        if (item.isChecked) {
            unselectedItem(item)
        } else {
            selectedItem(item)
        }

        history.d(tag, "performClick() - result[true]")
        return true
    }

    /**
     * An empty list returns false and stays in selection. Otherwise the list's contents go unused:
     * the check boxes are hidden and the state switches to Drag.
     */
    override fun performLongClick(view: View, itemList: List<Item>): Boolean {
        if (itemList.isEmpty()) {
            history.e(tag, "performLongClick() - item is empty!")
            return false
        }

        hideCheckBox()
        launcherStateEventListener.stateChanged(LauncherStateType.Drag)

        history.d(tag, "performLongClick() - result[true]")
        return true
    }

    /**
     * Only the first item is used. With three items, only itemList[0] gets its uninstallType and
     * is sent in SelectionStart. startPosition is only logged.
     */
    override fun setState(view: View, startPosition: PointF, itemList: List<Item>) {
        if (itemList.isEmpty()) {
            history.e(tag, "showQuickMenu() - itemList is empty!")
            return
        }

        history.d(tag, "setState() - startPosition[$startPosition]")
        itemList[0].uninstallType = installUtil.getUninstallType(itemList[0])
        showCheckBox(itemList[0])
    }

    private fun gotoHomeIdle() {
        launcherStateEventListener.stateChanged(LauncherStateType.HomeIdle)
    }

    private fun hideCheckBox() {
        launcherStateEventListener.stateEvent(StateEvent(SelectionEnd))
    }

    /**
     * UP, CANCEL and every other action are left out, so only presses and moves update the
     * position.
     */
    private fun isUpdateTouchPosition(motionEventAction: Int): Boolean {
        return (motionEventAction == MotionEvent.ACTION_MOVE ||
                motionEventAction == MotionEvent.ACTION_DOWN)
    }

    private fun selectedItem(item: Item) {
        history.d(tag, "selectedItem() - item[${item.toSimpleString()}]")
        item.let {
            it.uninstallType = installUtil.getUninstallType(it)
            it.isChecked = true
        }
        launcherStateEventListener.stateEvent(StateEvent(SelectItem, items = listOf(item)))
    }

    /**
     * ev.x and ev.y are relative to the view that received the event, not to the screen.
     */
    private fun sendTouchPosition(ev: MotionEvent) {
        if (isUpdateTouchPosition(ev.action)) {
            launcherStateEventListener.stateEvent(
                StateEvent(
                    SelectionItemMove,
                    currentPosition = PointF(ev.x, ev.y)
                )
            )
        }
    }

    private fun showCheckBox(item: Item) {
        launcherStateEventListener.stateEvent(StateEvent(SelectionStart, items = listOf(item)))
    }

    private fun unselectedItem(item: Item) {
        history.d(tag, "unselectedItem() - item[${item.toSimpleString()}]")
        item.isChecked = false
        launcherStateEventListener.stateEvent(StateEvent(UnSelectItem, items = listOf(item)))
    }
}
