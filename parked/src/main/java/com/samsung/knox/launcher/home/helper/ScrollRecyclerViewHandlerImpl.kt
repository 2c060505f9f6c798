/*
 * Turns drag-to-edge events into vertical scroll requests for a list, published as pixel offsets
 * on the smoothScrollBy LiveData that an observer applies to the view. When a dragged item reaches
 * the bottom or top, the handler asks the injected direction checker whether the view can still
 * move that way, posts +300 or -300, and starts a 100 ms coroutine job. While that job runs,
 * further edge events in either direction are reported as handled without posting another offset,
 * which limits scrolling to one step per window.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.samsung.knox.common.model.Item

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScrollRecyclerViewHandlerImpl : KoinComponent,
    ScrollRecyclerViewHandler,
    ItemDraggingHandler {
    private val tag = ScrollRecyclerViewHandlerImpl::class.java.simpleName
    private val dragEventLogger: DragEventLogger by inject()

    /**
     * Until a checker is set, and whenever null is passed, every direction reports false, so no
     * scroll is ever posted.
     */
    private var canScrollVertically: (direction: Int) -> Boolean = { false }
    override fun setScrollViewStateChecker(function: ((direction: Int) -> Boolean)?) {
        canScrollVertically = function ?: { false }
    }

    private val coroutineScope: CoroutineScope by inject()


    /**
     * Starts at 0; each accepted edge event replaces the value with a signed pixel distance.
     */
    private val _smoothScrollBy = MutableLiveData(0)
    override val smoothScrollBy: LiveData<Int>
        get() = _smoothScrollBy


    // Starts out finished so the first scroll request is not blocked.
    private var scrollingJob: Job = Job().apply { cancel() }

    override fun onStart(item: Item) {}

    /**
     * Returns true both while throttled and after posting a scroll; false only when the checker
     * says the view cannot move down.
     */
    override fun onBottom(): Boolean {
        if (isWaitingDoneForScrollToDown()) {
            dragEventLogger.w(
                tag,
                "onBottom()",
                "is waiting finish scroll!"
            )
            return true
        }
        return scrollToDown()
    }

    override fun onTop(): Boolean {
        // Uses the same job as downward scrolling, so a scroll in either direction blocks both
        // directions until its 100 ms delay ends.
        if (isWaitingDoneForScrollToDown()) {
            dragEventLogger.w(
                tag,
                "onTop()",
                "is waiting finish scroll!"
            )
            return true
        }
        return scrollToUp()
    }

    override fun onLocation(itemPosition: Int): Boolean = false


    override fun onFinish() {}
    override fun onDrop(itemPosition: Int): Boolean = false
    override fun onDragEnd() = super<ScrollRecyclerViewHandler>.onDragEnd()


    /**
     * The job is replaced only after a scroll was posted; for example, calls at 0 ms and 50 ms
     * post once, and a call at 120 ms posts again.
     */
    private fun scrollToDown(): Boolean {
        if (startScrollToDown()) {
            scrollingJob = coroutineScope.launch {
                delay(100)
            }
            return true
        }
        return false
    }

    private fun scrollToUp(): Boolean {
        if (startScrollToUp()) {
            scrollingJob = coroutineScope.launch {
                delay(100)
            }
            return true
        }
        return false
    }

    /**
     * The job stays incomplete while its delay is pending.
     */
    private fun isWaitingDoneForScrollToDown(): Boolean = !scrollingJob.isCompleted


    private fun startScrollToDown(): Boolean {
        // Direction 1 asks the checker about moving toward the bottom; -1 is used for the top.
        if (!canScrollVertically(1)) {
            dragEventLogger.w(
                tag,
                "startScrollToDown()",
                "Cannot scroll to bottom!"
            )
            return false
        }

        dragEventLogger.i(
            tag,
            "startScrollToDown()",
            "START"
        )
        // LiveData's value setter must run on the main thread, and it notifies observers even when
        // the value is unchanged, so repeated 300s each trigger a scroll.
        _smoothScrollBy.value = 300
        return true
    }

    private fun startScrollToUp(): Boolean {
        if (!canScrollVertically(-1)) {
            dragEventLogger.w(
                tag,
                "startScrollToUp()",
                "Cannot scroll to top!"
            )
            return false
        }
        dragEventLogger.i(
            tag,
            "startScrollToUp()",
            "START"
        )
        _smoothScrollBy.value = -300
        return true
    }

    companion object
}
