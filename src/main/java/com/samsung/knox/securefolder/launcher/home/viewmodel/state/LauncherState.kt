/*
 * Defines the base for the launcher's interaction states. Each concrete state supplies its type
 * and the listener it reports to, so events can be forwarded to whichever state is current. The
 * defaults here either do nothing or log the event and return false, so a subclass overrides only
 * what it handles. States act on the outside only through the listener: stateChanged asks for a
 * switch, and stateEvent carries actions such as opening a folder. Collaborators come from Koin
 * lazily, on first use.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import android.graphics.PointF
import android.content.Intent
import android.view.MotionEvent
import android.view.View

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.wrapper.android.ActivityOptionsWrapper

import androidx.core.app.ActivityOptionsCompat

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

abstract class LauncherState() : KoinComponent {
  val tag: String = javaClass.simpleName
  /**
   * The "launcherHistory" qualifier picks that specific History binding rather than an unqualified
   * one; being lazy, Koin is not consulted until the first log call.
   */
  val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<History>(named("launcherHistory"))
  }
  /**
   * Read only by loggingTouchEvent, as the switch for per-touch logging.
   */
  private val obneNo: ObneNo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<ObneNo>()
  }
  val commonIntentUtil: CommonIntentUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<CommonIntentUtil>()
  }
  private val activityOptionsWrapper: ActivityOptionsWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<ActivityOptionsWrapper>()
  }

  /**
   * Launcher has some event listener for state change
   */
  abstract val launcherStateEventListener: LauncherStateEventListener

  /**
   * Launcher current state (home idle, edit mode, quick menu, drag, or selection)
   */
  abstract val type: LauncherStateType

  /**
   * Create ActivityOptionsCompat
   */
  fun createActivityOptionsCompat(view: View): ActivityOptionsCompat {
    // The scale-up starts from the given view, so the launched screen appears to grow out of the
    // tapped icon.
    return activityOptionsWrapper.makeScaleUpAnimation(view)
  }

  /**
   * Create touch down event
   */
  fun createTouchDownEvent(motionEvent: MotionEvent): StateEvent {
    // Only the action and position are set; every other StateEvent field keeps its default. The
    // position is the event's x/y, relative to the view that received it.
    return StateEvent(
      action = StateAction.TouchDown,
      currentPosition = PointF(motionEvent.x, motionEvent.y)
    )
  }

  /**
   * Execute folder
   */
  fun executeFolder(view: View, item: Item) {
    // The intent and options are handed to the listener rather than started here; the intent comes
    // through the open getFolderLaunchIntent, so a subclass can change the target.
    val stateEvent = StateEvent(
      action = StateAction.OpenFolder,
      intent = getFolderLaunchIntent(item),
      activityOptionsCompat = createActivityOptionsCompat(view)
    )
    launcherStateEventListener.stateEvent(stateEvent)
  }

  /**
   * Handle back press.
   */
  open fun onBackPressed(): Boolean {
    // Logged as a warning because reaching this default means the current state has no back
    // handling; false leaves the press unconsumed.
    history.w(tag, "onBackPressed() - error event process!")
    return false
  }

  /**
   * Configuration change event method for each state.
   */
  open fun onConfigurationChanged() {}

  /**
   * Handle focus changed
   */
  open fun focusChanged(view: View, hasFocus: Boolean) {
    history.d(tag, "focusChanged() - don't handle this event!")
  }

  /**
   * Drag end event
   */
  open fun handleDragEnded() {
    history.d(tag, "handleDragEnded() - don't handle this event!")
  }

  /**
   * Edit mode end event
   */
  open fun handleEditModeEnded() {
    history.d(tag, "handleEditModeEnded() - don't handle this event!")
  }

  /**
   * Launcher intercept touch event
   */
  open fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
    // Returning false never intercepts, so the gesture keeps going to child views.
    loggingTouchEvent("onInterceptTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[false]")
    return false
  }

  /**
   * Launcher handle touch event
   */
  open fun handleTouchEvent(motionEvent: MotionEvent): Boolean {
    loggingTouchEvent("handleTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[false]")
    return false
  }

  /**
   * Item click listener
   */
  open fun performClick(view: View, item: Item): Boolean {
    history.d(tag, "performClick() - result[false]")
    return false
  }

  /**
   * Item long click listener
   */
  open fun performLongClick(view: View, itemList: List<Item>): Boolean {
    history.d(tag, "performLongClick() - result[false]")
    return false
  }

  /**
   * Set Launcher state (itemList)
   */
  open fun setState(itemList: List<Item>) {

  }

  /**
   * Set Launcher state (startPosition and itemList)
   */
  open fun setState(view: View, startPosition: PointF, itemList: List<Item>) {

  }

  /**
   * State animation end event
   */
  open fun stateAnimationEnd() {

  }

  /**
   * Get folder launch intent
   */
  open fun getFolderLaunchIntent(item: Item): Intent {
    // Only item.id is used to build the folder intent.
    return commonIntentUtil.getFolderIntent(item.id)
  }

  /**
   * These four checks delegate to type, so they reflect the state's declared type rather than any
   * runtime condition.
   */
  fun isDrag(): Boolean {
    return type.isDrag()
  }

  fun isEditMode(): Boolean {
    return type.isEditMode()
  }

  fun isHomeIdle(): Boolean {
    return type.isHomeIdle()
  }

  fun isSelection(): Boolean {
    return type.isSelection()
  }

  fun loggingTouchEvent(message: String) {
    // The check keeps high-rate move events out of the history unless the flag is on.
    if (obneNo.loggingTouchEvent) {
      history.d(tag, message)
    }
  }
}
