/*
 * Runs the quick-menu state. setState records the pressed view, item and start point, and then
 * shows the popup. After that, touches decide where to go next: moving beyond touch slop from the
 * start dismisses the popup and switches to Drag, a new down returns to HomeIdle, and up or cancel
 * only starts a bounce. The popup calls back through OnStateChangeListener. nextState records
 * which switch is underway, so onDismiss returns home only when no other target was chosen. The
 * item label stays hidden while the popup shows and is restored on the way to HomeIdle or
 * Selection.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.graphics.PointF
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.wrapper.android.ViewConfigurationWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnStateChangeListener
import com.samsung.knox.securefolder.launcher.quickmenu.view.QuickMenuPopup


class QuickMenu(
  override val launcherStateEventListener: LauncherStateEventListener
) : LauncherState(), OnStateChangeListener {
  override val type: LauncherStateType = LauncherStateType.QuickMenu
  private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<Context>()
  }
  private val quickMenuPopup: QuickMenuPopup by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<QuickMenuPopup>()
  }
  private val viewConfigurationWrapper: ViewConfigurationWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<ViewConfigurationWrapper>()
  }
  /**
   * Stays at (-1, -1) until setState; isDragCondition measures distance from it.
   */
  private val startPosition = PointF(-1F, -1F)
  private val curPosition = PointF(-1F, -1F)
  /**
   * Target that a popup dismissal should lead to: HomeIdle lets onDismiss go home, while Drag or
   * QuickMenu suppresses that.
   */
  private var nextState = LauncherStateType.HomeIdle
  /**
   * Lazy because it needs the context and the wrapper, and is read only on the first move.
   */
  private val scaledTouchSlop: Int by lazy { viewConfigurationWrapper.getScaledTouchSlop(context) }
  /**
   * This is only a placeholder and has no app_label child, so setState must run before any label
   * is shown or hidden.
   */
  private var selectedView = View(context)
  private var selectedItem = Item()

  /**
   * Clear bounce animation
   */
  private fun clearBounceAnimation() {
    // Ends the bounce that startBounceAnimation began, for the same selected item.
    val stateEvent = StateEvent(
      action = StateAction.BounceEnd,
      items = listOf(selectedItem)
    )
    launcherStateEventListener.stateEvent(stateEvent)
  }

  /**
   * Get text view of application label
   */
  private fun getTextViewOfAppLabel(): TextView {
    // The selected view must contain an R.id.app_label TextView; otherwise every label call throws
    // IllegalArgumentException.
    return selectedView.findViewById<TextView>(R.id.app_label) ?:
    throw IllegalArgumentException("hideAppLabel() - can't find text view of app label!")
  }

  /**
   * Go to Drag state
   */
  private fun gotoDragState() {
    // nextState is set before dismiss so that onDismiss sees Drag and does not also switch to
    // HomeIdle.
    nextState = LauncherStateType.Drag
    quickMenuPopup.dismiss()
    launcherStateEventListener.stateChanged(nextState)
  }

  /**
   * Go to HomeIdle state
   */
  private fun gotoHomeIdle() {
    // nextState is left untouched, so callers set it first when needed.
    showItemLabel()
    clearBounceAnimation()
    launcherStateEventListener.stateChanged(LauncherStateType.HomeIdle)
  }

  /**
   * Go to Selection state
   */
  private fun gotoSelection() {
    // The popup is not dismissed here; only the label and bounce are reset before switching.
    nextState = LauncherStateType.Selection
    showItemLabel()
    clearBounceAnimation()
    launcherStateEventListener.stateChanged(nextState)
  }

  /**
   * Handle Cancel or Up event
   */
  private fun handleCancelOrUpEvent(): Boolean {
    history.d(tag, "handleCancelOrUpEvent()")

    // Quick menu has bounce animation
    startBounceAnimation()
    // False leaves up and cancel unconsumed; the popup stays open.
    return false
  }

  /**
   * Handle touch down event
   */
  private fun handleTouchDownEvent(motionEvent: MotionEvent): Boolean {
    // TouchDown goes out first, then the state switches home directly, without waiting for a
    // dismissal callback.
    launcherStateEventListener.stateEvent(createTouchDownEvent(motionEvent))
    nextState = LauncherStateType.HomeIdle
    gotoHomeIdle()
    return false
  }

  /**
   * Handle touch move event
   */
  private fun handleTouchMoveEvent(motionEvent: MotionEvent): Boolean {
    // Example: with slop 8 and a start of (100,100), (105,106) gives about 7.8 and stays put,
    // while (106,106) gives about 8.49 and starts Drag. Every move is consumed either way.
    curPosition.set(PointF(motionEvent.x, motionEvent.y))
    if (isDragCondition(curPosition)) {
      val stateEvent = StateEvent(
        action = StateAction.SelectionItemMove,
        currentPosition = PointF(motionEvent.x, motionEvent.y)
      )
      launcherStateEventListener.stateEvent(stateEvent)
      gotoDragState()
    }
    return true
  }

  /**
   * Hide application label
   */
  private fun hideItemLabel() {
    getTextViewOfAppLabel().visibility = View.INVISIBLE
  }

  /**
   * Is drag condition ?
   */
  private fun isDragCondition(curPosition: PointF): Boolean {
    // The distance must be strictly greater than the slop; equal does not count.
    return PointF.length(startPosition.x - curPosition.x, startPosition.y - curPosition.y) > scaledTouchSlop
  }

  /**
   * Show application label
   */
  private fun showItemLabel() {
    getTextViewOfAppLabel().visibility = View.VISIBLE
  }

  /**
   * Show quick menu
   */
  private fun showQuickMenu(itemList: List<Item>) {
    history.d(tag, "showQuickMenu()")
    try {
      quickMenuPopup.setOnStateChangeListener(this)
      // itemList[0] is the same item that setState stored in selectedItem.
      quickMenuPopup.show(selectedView, itemList[0])
      val stateEvent = StateEvent(
        action = StateAction.ShowQuickMenu,
        items = listOf(selectedItem)
      )
      launcherStateEventListener.stateEvent(stateEvent)
    } catch (e: IllegalStateException) {
      history.e(tag, "showQuickMenu() - ${e.message}!")
    }
  }

  /**
   * Start bounce animation
   */
  private fun startBounceAnimation() {
    history.d(tag, "startBounceAnimation()")
    val stateEvent = StateEvent(
      action = StateAction.BounceStart,
      items = listOf(selectedItem)
    )
    launcherStateEventListener.stateEvent(stateEvent)
  }

  override fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
    // Moves are intercepted (true) so they reach handleTouchEvent, where the drag check runs. The
    // raw action is compared, so pointer-down and other actions fall to false.
    val result = when (motionEvent.action) {
      MotionEvent.ACTION_DOWN -> handleTouchDownEvent(motionEvent)
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP -> handleCancelOrUpEvent()
      MotionEvent.ACTION_MOVE -> true
      else -> false
    }
    loggingTouchEvent("handleInterceptTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[$result]")
    return result
  }

  override fun handleTouchEvent(motionEvent: MotionEvent): Boolean {
    return when (motionEvent.action) {
      MotionEvent.ACTION_MOVE -> handleTouchMoveEvent(motionEvent)
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP -> handleCancelOrUpEvent()
      else -> false
    }
  }

  override fun onConfigurationChanged() {
    // A TouchDown event with no position is sent before the popup closes.
    launcherStateEventListener.stateEvent(StateEvent(action = StateAction.TouchDown))
    // Keeps onDismiss from switching as well; the switch to HomeIdle is made below.
    nextState = type
    quickMenuPopup.dismiss()
    gotoHomeIdle()
  }

  override fun onDismiss() {
    history.i(tag, "onDismiss()")
    // Only a HomeIdle target switches here; Drag and configuration changes already made their own
    // switch.
    if (nextState == LauncherStateType.HomeIdle) {
      gotoHomeIdle()
    }
  }

  override fun onSelection(): Boolean {
    history.i(tag, "onSelection()")
    gotoSelection()
    // True reports the selection as handled.
    return true
  }

  override fun onShow() {
    history.i(tag, "onShow()")
    hideItemLabel()
  }

  override fun setState(view: View, startPosition: PointF, itemList: List<Item>) {
    // An empty list is rejected and every earlier value is kept.
    if (itemList.isEmpty()) {
      history.e(tag, "showQuickMenu() - itemList is empty!")
      return
    }
    history.d(tag, "setState() - startPosition[$startPosition]")
    // set copies the coordinates, so later changes to the caller's PointF do not move the drag
    // origin.
    this.startPosition.set(startPosition)
    selectedView = view
    // Reset so that a plain dismissal of the new popup returns home.
    nextState = LauncherStateType.HomeIdle
    selectedItem = itemList[0]
    showQuickMenu(itemList)
  }
}
