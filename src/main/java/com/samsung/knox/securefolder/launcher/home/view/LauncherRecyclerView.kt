/*
 * Turns drag events on the launcher home grid into calls on two view models shared across the
 * activity, and routes touch input through the state view model before normal list handling. Drag
 * start hands the dragged items to the layout model. Each location event first tries scrolling at
 * the top or bottom edge and otherwise maps the point to an adapter position. Drop and drag end
 * agree on the outcome through a drop flag kept in the state model. onFinishInflate wires
 * everything up, so the context must be a FragmentActivity and the adapter a HomeItemAdapter.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.Insets
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.helper.LauncherRecyclerViewHelper
import com.samsung.knox.securefolder.launcher.home.helper.drag.DragEventLogger
import com.samsung.knox.securefolder.launcher.home.viewmodel.LauncherStateViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.LayoutViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherEventListener
import android.graphics.PointF
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateActionProvider
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherRecyclerView(
    context: Context, attrs: AttributeSet
) : RecyclerView(context, attrs), View.OnDragListener, LauncherEventListener, KoinComponent {

    private val tag: String = "LauncherRecyclerView"

    private val history: History by inject(named("launcherHistory"))
    private val dragEventLogger by inject<DragEventLogger>()

    /**
     * Resolved on first use from the activity, so this view works on the same instances as other
     * views in that activity; the cast throws if the context is not a FragmentActivity.
     */
    private val layoutViewModel: LayoutViewModel by lazy {
        (context as FragmentActivity).getViewModel<LayoutViewModel>()
    }

    private val launcherStateViewModel: LauncherStateViewModel by lazy {
        (context as FragmentActivity).getViewModel<LauncherStateViewModel>()
    }

    /**
     * Overwritten in place on every location event, including ones that are then ignored.
     */
    private val dragLocationPosition = PointF(0f, 0f)
    private val launcherRecyclerViewHelper by inject<LauncherRecyclerViewHelper>()

    /**
     * Location events are ignored while items animate or while the user is scrolling the list by
     * finger, because child positions are moving then.
     */
    private fun canHandleDragLocationEvent(): Boolean {
        return when {
            isAnimating() -> false
            scrollState == RecyclerView.SCROLL_STATE_DRAGGING -> false
            else -> true
        }
    }

    /**
     * If no child is found even after the widened search, this falls back to the last adapter
     * index. For example, with 12 items and a point in the empty area below them, the result is
     * 11; with an empty list it is -1.
     */
    private fun getChildPosition(x: Float, y: Float): Int {
        val targetChild = findChildViewUnder(x, y)
        return (targetChild?.run { getChildLayoutPosition(this) } ?: lastVisibleChildPosition).also {
            dragEventLogger.d(tag, "getChildPosition()",
                "found child [${targetChild != null}]." +
                        " final result : [$it]"
            )
        }
    }

    private val lastVisibleChildPosition: Int
        get() {
            val itemCount = homeItemAdapter.currentList.size
            return itemCount - 1
        }

    /**
     * This throws when nothing is being dragged; handleDragStart catches the exception and
     * declines the drag.
     */
    private fun getDraggingItems(): List<Item> {
        return launcherStateViewModel.getDraggingItems().takeIf {
            it.isNotEmpty()
        } ?: throw IllegalStateException("Cannot found dragging Item!!")
    }

    /**
     * A new rect holding the part of this view that is visible now, in the view's own coordinates;
     * it is smaller than the view when a parent clips it.
     */
    private val recyclerViewVisibleRect: Rect
        get() {
            val visibleScrollRect = Rect()
            getLocalVisibleRect(visibleScrollRect)
            return visibleScrollRect
        }

    /**
     * The flag is true only if handleDrop ran for this drag. It is cleared before the state model
     * finishes, so the next drag starts at false.
     */
    private fun handleDragEnded(): Boolean {
        if (launcherStateViewModel.getDropResult()) {
            layoutViewModel.onDragFinish()
        } else {
            layoutViewModel.onDragEnd()
        }
        launcherStateViewModel.setDropResult(false)
        launcherStateViewModel.handleDragEnded()
        return true
    }

    /**
     * Leaving the view calls the same finish step as a drop.
     */
    private fun handleDragExited(): Boolean {
        layoutViewModel.onDragFinish()
        return true
    }

    /**
     * Scrolling takes priority: when an edge scroll is accepted, no repositioning happens for that
     * event.
     */
    private fun handleDragLocation(x: Float, y: Float): Boolean {
        saveLocationPoint(x, y)
        if (!canHandleDragLocationEvent()) {
            return false
        }
        return when {
            handleScroll(x, y) -> {
                true
            }
            handleLocation(x, y) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returning false here tells the platform that this view does not accept the drag, so it gets
     * no location or drop events for it.
     */
    private fun handleDragStart(): Boolean {
        return try {
            layoutViewModel.onDragStart(getDraggingItems())
            true
        } catch (e: IllegalStateException) {
            dragEventLogger.e(tag, "handleDragStart() - cannot check app id. Not support this drag event!!")
            false
        }
    }

    /**
     * The flag is set before onDrop, so the end handler sees a drop even if onDrop returns false.
     */
    private fun handleDrop(x: Float, y: Float): Boolean {
        launcherStateViewModel.setDropResult(true)
        return layoutViewModel.onDrop(getChildPosition(x, y))
    }

    private fun handleLocation(x: Float, y: Float): Boolean {
        return layoutViewModel.onLocation(getChildPosition(x, y))
    }

    /**
     * The bottom edge is checked before the top edge, so only one scroll request goes out per
     * event.
     */
    private fun handleScroll(x: Float, y: Float): Boolean {
        return when {
            onBottom(x, y) -> {
                true
            }
            onTop(x, y) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The layout model gets callbacks to ask about scroll ability and full visibility, and it
     * pushes scroll distances through LiveData tied to the activity lifecycle; a null value throws
     * at the !! operator.
     */
    private fun initScrollAndMoveItemObserver() {
        layoutViewModel.setScrollViewStateChecker { canScrollVertically(it) }
        layoutViewModel.smoothScrollBy.observe(context as FragmentActivity) {
            smoothScrollBy(0, it!!)
        }
        layoutViewModel.setVisibleChecker { isVisibleFully() }
    }

    private fun isOnBottomForScroll(y: Float): Boolean {
        return launcherRecyclerViewHelper.isOnBottomForScroll(y, recyclerViewVisibleRect)
    }

    private fun isOnTopForScroll(y: Float): Boolean {
        return launcherRecyclerViewHelper.isOnTopForScroll(y, recyclerViewVisibleRect)
    }

    /**
     * Counts as fully visible when the visible part reaches the view's full height, meaning the
     * bottom is not clipped.
     */
    private fun isVisibleFully(): Boolean {
        val rect = Rect()
        getLocalVisibleRect(rect)
        return ((rect.bottom >= height))
    }

    /**
     * Only y decides. The result is whatever onBottom returns, so a point on the edge can still
     * return false and fall through to location handling.
     */
    private fun onBottom(x: Float, y: Float): Boolean {
        return when {
            isOnBottomForScroll(y) -> {
                layoutViewModel.onBottom()
            }
            else -> {
                false
            }
        }
    }

    private fun onTop(x: Float, y: Float): Boolean {
        return when {
            isOnTopForScroll(y) -> {
                layoutViewModel.onTop()
            }
            else -> {
                false
            }
        }
    }

    private fun saveLocationPoint(x: Float, y: Float) {
        dragLocationPosition.set(PointF(x, y))
    }

    // When the point falls between items, probe the neighbouring cells one item size away.
    override fun findChildViewUnder(x: Float, y: Float): View? {

        super.findChildViewUnder(x, y)?.let {
            return it
        }

        // Example with 100x120 px items and a point at (50, 90) in a gap: the probes are (50,
        // 210), then (150, 90), then (150, 210), and last (-50, 90).
        val wl = resources.getDimensionPixelSize(R.dimen.item_width)
        val hl = resources.getDimensionPixelSize(R.dimen.item_height)

        super.findChildViewUnder(x, (y.plus(hl)))?.let {
            return it
        }

        super.findChildViewUnder(x.plus(wl), y)?.let {
            return it
        }

        super.findChildViewUnder(x.plus(wl), (y.plus(hl)))?.let {
            return it
        }

        return super.findChildViewUnder(x.minus(wl), y)
    }

    /**
     * ENTERED and any unlisted action return false.
     */
    override fun onDrag(v: View, event: DragEvent): Boolean {
        val dragResult = false
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> handleDragStart()

            DragEvent.ACTION_DRAG_ENTERED -> dragResult

            DragEvent.ACTION_DRAG_LOCATION -> handleDragLocation(event.x, event.y)

            DragEvent.ACTION_DRAG_EXITED -> handleDragExited()

            DragEvent.ACTION_DROP -> handleDrop(event.x, event.y)

            DragEvent.ACTION_DRAG_ENDED -> handleDragEnded()

            else -> dragResult
        }.also {
            dragEventLogger.i(tag, "onDrag(action:${event.action})", "return $it")
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener and observers are set up after inflation; registering the view last lets it
        // receive state events once wiring is done.
        setOnDragListener(this)
        initScrollAndMoveItemObserver()
        launcherStateViewModel.registerLauncherEventListener(StateActionProvider.RecyclerViewActions, this)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The state model gets the first chance at every touch; the list only scrolls on touches
        // it declines.
        if (launcherStateViewModel.onInterceptTouchEvent(event)) {
            return true
        } else {
            return super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (launcherStateViewModel.onTouchEvent(event)) {
            return true
        } else {
            return super.onTouchEvent(event)
        }
    }

    /**
     * The helper receives the new insets before the backing field is updated.
     */
    var systemBarInsets: Insets = Insets.NONE
        set(value) {
            launcherRecyclerViewHelper.setSystemBarInsets(value)
            field = value
        }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        // Posted so the layout manager reacts after the padding change has been applied; this
        // requires a HomeGridLayoutManager, or the cast throws.
        post {
            (layoutManager as HomeGridLayoutManager).onRecyclerPaddingChanged()
        }
    }

    override fun stateEvent(event: StateEvent) {
        // State events are only recorded in the history log.
        history.i(tag, "stateEvent(${event.action})")
    }

    /**
     * The cast is redone on each access and throws if the adapter is not a HomeItemAdapter.
     */
    val homeItemAdapter: HomeItemAdapter
        get() = adapter as HomeItemAdapter

}
