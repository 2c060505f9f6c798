/*
 * Auto-scrolls a vertical view while an item is dragged against its top or bottom edge. onTop and
 * onBottom first check whether the previous step's one-second wait is still running. If it is not,
 * they ask the installed checker whether the view can move that way, publish a signed pixel
 * distance through smoothScrollBy, and start a coroutine that only delays. The checker must be set
 * through setScrollViewStateChecker first, and the other drag callbacks do nothing.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScrollViewHandlerImpl :
    ScrollViewHandler,
    ItemDraggingHandler,
    KoinComponent {
    private val tag = this.javaClass.simpleName

    private val dragEventLogger: DragEventLogger by inject()

    /**
     * Minimum gap in milliseconds between two auto-scroll steps.
     */
    private val autoScrollDelay = 1000L

    /**
     * Resolved lazily on the first scroll, so Resources is fetched from Koin only then; an
     * item_height of 100 px gives 200 px.
     */
    private val smoothScrollDistance by lazy {
        // Each auto-scroll step moves by two item heights.
        val resources = getKoin().get<Resources>()
        resources.getDimensionPixelSize(R.dimen.item_height) * 2
    }

    /**
     * Defaults to false so nothing scrolls until a real check is installed.
     */
    private var canScrollVertically: (Int) -> Boolean = {
        // direction > 0 : can scroll to down
        // direction < 0 : can scroll to up
        false
    }

    private val coroutineScope by inject<CoroutineScope>()

    override val smoothScrollBy: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Starts as an already cancelled job, so isCompleted is true and the first edge event is not
     * throttled.
     */
    private var scrollingJob: Job = Job().apply { cancel() }

    private fun isWaitingDoneForScrollToDown(): Boolean {
        return !scrollingJob.isCompleted
    }

    private fun scrollToDown(): Boolean {
        return if (startScrollToDown()) {
            // The job does no work; it keeps the waiting check true for one second, throttling
            // repeated edge events.
            scrollingJob = coroutineScope.launch {
                delay(autoScrollDelay)
            }
            true
        } else {
            false
        }
    }

    private fun scrollToUp(): Boolean {
        return if (startScrollToUp()) {
            scrollingJob = coroutineScope.launch {
                delay(autoScrollDelay)
            }
            true
        } else {
            false
        }
    }

    private fun startScrollToDown(): Boolean {
        return if (canScrollVertically(1)) {
            dragEventLogger.i(tag, "startScrollToDown()", "START")
            // LiveData's value setter must run on the main thread; observers receive +distance for
            // down and -distance for up.
            smoothScrollBy.value = smoothScrollDistance
            true
        } else {
            dragEventLogger.w(tag, "startScrollToDown()", "Cannot scroll to bottom!")
            false
        }
    }

    private fun startScrollToUp(): Boolean {
        return if (canScrollVertically(-1)) {
            dragEventLogger.i(tag, "startScrollToUp()", "START")
            smoothScrollBy.value = -smoothScrollDistance
            true
        } else {
            dragEventLogger.w(tag, "startScrollToUp()", "Cannot scroll to top!")
            false
        }
    }

    override fun setScrollViewStateChecker(function: (Int) -> Boolean) {
        this.canScrollVertically = function
    }

    override fun onStart(itemList: List<Item>) {
        // do nothing
    }

    override fun onLocation(itemPosition: Int): Boolean {
        return false
    }

    override fun onBottom(): Boolean {
        // Returns true while throttled so the edge still counts as handled; false only when the
        // view cannot scroll further.
        return if (isWaitingDoneForScrollToDown()) {
            dragEventLogger.w(tag, "onBottom()", "is waiting finish scroll!")
            true
        } else {
            scrollToDown()
        }
    }

    override fun onTop(): Boolean {
        // Shares the same job as onBottom, so up and down steps are throttled together.
        return if (isWaitingDoneForScrollToDown()) {
            dragEventLogger.w(tag, "onTop()", "is waiting finish scroll!")
            true
        } else {
            scrollToUp()
        }
    }

    override fun onFinish() {
        // do nothing
    }

    override fun onDrop(itemPosition: Int): Boolean {
        return false
    }

    override fun onDragEnd() {
        // do nothing
    }
}
