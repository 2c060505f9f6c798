/*
 * Runs the launcher state shown while an item's quick menu popup is open. setState records the
 * pressed view, item and start point, then shows the popup. The popup calls back through
 * OnStateChangeListener: onShow hides the label, and onSelection and onDismiss switch state. Touch
 * input decides the exit: a move past the touch slop leads to Drag, a new touch-down returns to
 * HomeIdle, and up or cancel only start a bounce animation on the item. nextState is shared by
 * these paths so that onDismiss switches to HomeIdle only when no other target was chosen.
 */
package com.samsung.knox.launcher.home.viewmodel.state

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.wrapper.android.ViewConfigurationWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.quickmenu.interfaces.OnStateChangeListener
import com.samsung.knox.launcher.quickmenu.view.QuickMenuPopup
import org.koin.core.component.get

class QuickMenu(
    override val launcherStateEventListener: LauncherStateEventListener
) : LauncherState(),
    OnStateChangeListener {

    override val type = LauncherStateType.QuickMenu

    private val context: Context by lazy {
        get()
    }

    private val quickMenuPopup: QuickMenuPopup by lazy {
        get()
    }

    private val viewConfigurationWrapper: ViewConfigurationWrapper by lazy {
        get<ViewConfigurationWrapper>()
    }

    /**
     * Both points hold -1, -1 until setState and the first move set them.
     */
    private val startPosition = PointF(-1f, -1f)
    private val curPosition = PointF(-1f, -1f)

    /**
     * The label helpers need a view that contains app_label, so setState must supply the pressed
     * view before they run.
     */
    private var selectedView = View(context)
    private var selectedItem = Item()

    /**
     * Target chosen for when the popup is dismissed; only HomeIdle makes onDismiss switch state.
     */
    private var nextState = LauncherStateType.HomeIdle

    private val scaledTouchSlop: Int by lazy {
        viewConfigurationWrapper.getScaledTouchSlop(context)
    }

    private fun clearBounceAnimation() {
        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.BounceEnd,
                itemList = listOf(selectedItem)
            )
        )
    }

    /**
     * Throws IllegalArgumentException instead of returning null, so showing or hiding the label
     * fails loudly when the selected view has no app_label.
     */
    private fun getTextViewOfAppLabel(): TextView {
        return selectedView.findViewById(R.id.app_label)
            ?: throw IllegalArgumentException(
                "hideAppLabel() - can't find text view of app label!"
            )
    }

    /**
     * nextState is set to Drag before dismissing, so onDismiss does not also switch to HomeIdle.
     */
    private fun gotoDragState() {
        nextState = LauncherStateType.Drag
        val tempNextState = nextState
        quickMenuPopup.dismiss()
        launcherStateEventListener.stateChanged(tempNextState)
    }

    private fun gotoHomeIdle() {
        showItemLabel()
        clearBounceAnimation()
        launcherStateEventListener.stateChanged(LauncherStateType.HomeIdle)
    }

    /**
     * Marking Selection first keeps a later onDismiss from switching to HomeIdle as well.
     */
    private fun gotoSelection() {
        nextState = LauncherStateType.Selection
        val tempNextState = nextState
        showItemLabel()
        clearBounceAnimation()
        launcherStateEventListener.stateChanged(tempNextState)
    }

    /**
     * Lifting or cancelling keeps the quick menu open. It only asks for the item's bounce
     * animation and does not claim the event.
     */
    private fun handleCancelOrUpEvent(): Boolean {
        val result = false

        history.d(
            tag,
            "handleCancelOrUpEvent()"
        )

        startBounceAnimation()

        return result
    }

    private fun handleTouchDownEvent(motionEvent: MotionEvent): Boolean {
        launcherStateEventListener.stateEvent(
            createTouchDownEvent(motionEvent)
        )

        // A new touch-down leaves the menu at once: the label is restored, the bounce is cleared
        // and HomeIdle is reported. Returning false does not claim the touch.
        nextState = LauncherStateType.HomeIdle

        gotoHomeIdle()

        val result = false
        return result
    }

    private fun handleTouchMoveEvent(event: MotionEvent): Boolean {
        curPosition.set(PointF(event.x, event.y))

        // Switches to Drag only once the finger moves past the slop; smaller moves are still
        // consumed by returning true.
        if (isDragCondition(curPosition)) {
            launcherStateEventListener.stateEvent(
                StateEvent(
                    action = StateAction.SelectionItemMove,
                    startPosition = PointF(
                        event.x,
                        event.y
                    )
                )
            )

            gotoDragState()
        }

        return true
    }

    private fun hideItemLabel() {
        getTextViewOfAppLabel().visibility = View.INVISIBLE
    }

    /**
     * Compared strictly: with a slop of 8, a distance of 8 stays in QuickMenu and a distance of 9
     * starts a drag.
     */
    private fun isDragCondition(point: PointF): Boolean {
        return startPosition.distance(point) > scaledTouchSlop
    }

    private fun showItemLabel() {
        getTextViewOfAppLabel().visibility = View.VISIBLE
    }

    private fun showQuickMenu(itemList: List<Item>) {
        history.d(
            tag,
            "showQuickMenu()"
        )

        // If the popup throws IllegalStateException, the error is logged and no ShowQuickMenu
        // event is sent.
        try {
            quickMenuPopup.run {
                setOnStateChangeListener(this@QuickMenu)
                show(
                    selectedView,
                    itemList[0]
                )
            }

            launcherStateEventListener.stateEvent(
                StateEvent(
                    action = StateAction.ShowQuickMenu,
                    itemList = listOf(selectedItem)
                )
            )
        } catch (e: java.lang.IllegalStateException) {
            history.e(tag, "showQuickMenu() - ${e.message}!")
        }
    }

    private fun startBounceAnimation() {
        history.d(
            tag,
            "startBounceAnimation()"
        )

        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.BounceStart,
                itemList = listOf(selectedItem)
            )
        )
    }

    override fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        val result = when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> handleTouchDownEvent(motionEvent)
            MotionEvent.ACTION_UP -> handleCancelOrUpEvent()
            MotionEvent.ACTION_CANCEL -> handleCancelOrUpEvent()
            // Only ACTION_MOVE returns true here. Down, up and cancel run their handlers but still
            // return false.
            MotionEvent.ACTION_MOVE -> true
            else -> false
        }

        loggingTouchEvent("handleInterceptTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[$result]")

        return result
    }

    override fun handleTouchEvent(motionEvent: MotionEvent): Boolean {
        // ACTION_DOWN falls to the else branch and returns false; touch-down is handled in the
        // intercept path.
        val result = when (motionEvent.action) {
            MotionEvent.ACTION_UP -> handleCancelOrUpEvent()
            MotionEvent.ACTION_CANCEL -> handleCancelOrUpEvent()
            MotionEvent.ACTION_MOVE -> handleTouchMoveEvent(motionEvent)
            else -> false
        }

        return result
    }

    override fun onConfigurationChanged() {
        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.TouchDown
            )
        )

        // Keeps onDismiss from switching as well; the switch to HomeIdle is made below.
        nextState = type

        quickMenuPopup.dismiss()

        gotoHomeIdle()
    }

    /**
     * Only a plain dismissal returns to HomeIdle, that is, one where nextState is still HomeIdle
     * from setState or a touch-down.
     */
    override fun onDismiss() {
        history.i(tag, "onDismiss()")

        if (nextState == LauncherStateType.HomeIdle) {
            gotoHomeIdle()
        }
    }

    override fun onSelection(): Boolean {
        history.i(tag, "onSelection()")
        gotoSelection()

        return true
    }

    override fun onShow() {
        history.i(tag, "onShow()")
        hideItemLabel()
    }

    override fun setState(view: View, startPosition: PointF, itemList: List<Item>) {
        // The popup needs itemList[0], so an empty list is logged and ignored, and every field
        // keeps its value.
        if (itemList.isEmpty()) {
            history.e(tag, "showQuickMenu() - itemList is empty!")
            return
        } else {
            history.d(
                tag,
                "setState() - startPosition[$startPosition]"
            )
        }

        this.startPosition.set(startPosition)
        selectedView = view
        // Reset so that a dismissal without a drag or selection returns to HomeIdle.
        nextState = LauncherStateType.HomeIdle
        selectedItem = itemList[0]

        showQuickMenu(itemList)
    }
}
