/*
 * Provides the shared base for launcher home-screen states. Each subclass supplies its type and a
 * LauncherStateEventListener. Every input hook here has a default that only logs or does nothing
 * and returns false, so a state overrides just the events it reacts to. Collaborators (history
 * log, debug flags, activity options, intent helper) are fetched from Koin lazily on first use.
 * Shared helpers build StateEvent objects, such as a touch-down at the event's coordinates or an
 * open-folder request, and send them through the listener.
 */
package com.samsung.knox.launcher.home.viewmodel.state

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.CommonIntentUtil
import com.samsung.knox.common.wrapper.android.ActivityOptionsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

abstract class LauncherState :
    KoinComponent {

    /**
     * Taken from the runtime subclass, so a QuickMenu instance logs under "QuickMenu".
     */
    val tag: String = this::class.java.simpleName

    /**
     * Resolved by the "launcherHistory" qualifier, so states write to the History registered under
     * that name and not to a default one.
     */
    val history: History by lazy {
        get<History>(qualifier = named("launcherHistory"))
    }

    private val obneNo: DebugFeature by lazy {
        get()
    }

    private val activityOptionsWrapper: ActivityOptionsWrapper by lazy {
        get()
    }

    val commonIntentUtil: CommonIntentUtil by lazy {
        get()
    }

    abstract val type: LauncherStateType

    abstract val launcherStateEventListener: LauncherStateEventListener

    fun createActivityOptionsCompat(view: View): ActivityOptionsCompat {
        return activityOptionsWrapper.makeScaleUpAnimation(view)
    }

    fun createTouchDownEvent(motionEvent: MotionEvent): StateEvent {
        return StateEvent(
            action = StateAction.TouchDown,
            startPosition = PointF(
                motionEvent.x,
                motionEvent.y
            )
        )
    }

    /**
     * Sends one OpenFolder event. It carries the intent from getFolderLaunchIntent, which
     * subclasses may override, and scale-up options animated from the tapped view.
     */
    fun executeFolder(view: View, item: Item) {
        launcherStateEventListener.stateEvent(
            StateEvent(
                action = StateAction.OpenFolder,
                intent = getFolderLaunchIntent(item),
                activityOptions = createActivityOptionsCompat(view)
            )
        )
    }

    open fun focusChanged(view: View, hasFocus: Boolean) {
        history.d(tag, "focusChanged() - don't handle this event!")
    }

    open fun getFolderLaunchIntent(item: Item): Intent {
        return commonIntentUtil.getFolderIntent(item.id)
    }

    open fun handleDragEnded() {
        history.d(tag, "handleDragEnded() - don't handle this event!")
    }

    open fun handleEditModeEnded() {
        history.d(tag, "handleEditModeEnded() - don't handle this event!")
    }

    open fun handleInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        val result = false
        loggingTouchEvent("onInterceptTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[$result]")
        return result
    }

    open fun handleTouchEvent(motionEvent: MotionEvent): Boolean {
        val result = false
        loggingTouchEvent("handleTouchEvent() - action[${motionEvent.action}], position[${motionEvent.x}, ${motionEvent.y}], result[$result]")
        return result
    }

    /**
     * Touch messages are written only while obneNo.loggingTouchEvent is set, because every motion
     * event produces one.
     */
    fun loggingTouchEvent(message: String) {
        if (obneNo.loggingTouchEvent) {
            history.d(tag, message)
        }
    }

    /**
     * Returning false tells the caller that the back press was not consumed.
     */
    open fun onBackPressed(): Boolean {
        history.w(tag, "onBackPressed() - error event process!")

        val result = false
        return result
    }

    open fun onConfigurationChanged() {}

    open fun performClick(view: View, item: Item): Boolean {
        val result = false
        history.d(tag, "performClick() - result[$result]")
        return result
    }

    open fun performLongClick(view: View, itemList: List<Item>): Boolean {
        val result = false
        history.d(tag, "performLongClick() - result[$result]")
        return result
    }

    open fun setState(view: View, startPosition: PointF, itemList: List<Item>) {}

    open fun setState(itemList: List<Item>) {}

    open fun stateAnimationEnd() {}
}
