/*
 * Drives auto-scroll while an item is dragged. When onBottom or onTop fires, it publishes a scroll
 * distance of 300 or -300 through smoothScrollBy, but only if the checker given to
 * setScrollViewStateChecker says the list can move that way. After each published scroll, a
 * coroutine that only waits 100 ms is kept in scrollingJob. While that job runs, further edge
 * calls publish nothing and return true. No scrolling can happen until setScrollViewStateChecker
 * is called.
 */
package com.samsung.knox.launcher.home.helper.drag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.common.model.Item
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScrollRecyclerViewHandlerImpl : ScrollRecyclerViewHandler, ItemDraggingHandler, KoinComponent {
    
    private val tag = "ScrollRecyclerViewHandlerImpl"
    private val dragEventLogger: DragEventLogger by inject()
    
    /**
     * Direction 1 means down and -1 means up, matching the values passed in startScrollToDown and
     * startScrollToUp. The default answers false, so every scroll request is refused until a real
     * checker is set.
     */
    private var canScrollVertically: (direction: Int) -> Boolean = { false }
    
    private val coroutineScope: CoroutineScope by inject()
    
    /**
     * Starts at 0 and is then set only to 300 or -300. setValue notifies observers even when the
     * value repeats, so two downward scrolls in a row both reach the view.
     */
    private val _smoothScrollBy = MutableLiveData(0)
    override val smoothScrollBy: LiveData<Int>
        get() = _smoothScrollBy
    
    // True while the pause after the last scroll request is still running.
    private fun isWaitingDoneForScrollToDown(): Boolean {
        return !scrollingJob.isCompleted
    }
    
    /**
     * Starts already completed so that the first onTop or onBottom call is not treated as waiting.
     * It is replaced after each published scroll.
     */
    private var scrollingJob: Job = CompletableDeferred<Any?>().apply {
        complete(null)
    }
    
    /**
     * Returns true both when a scroll was just published and when the pause from an earlier one is
     * still running. It returns false only when the checker reports that the list cannot move
     * down.
     */
    override fun onBottom(): Boolean {
        if (isWaitingDoneForScrollToDown()) {
            dragEventLogger.w(tag, "onBottom()", "is waiting finish scroll!")
            return true
        }
        
        return scrollToDown()
    }
    
    /**
     * Mirrors onBottom for upward scrolling. It shares the same scrollingJob, so a recent downward
     * scroll also holds off an upward one.
     */
    override fun onTop(): Boolean {
        if (isWaitingDoneForScrollToDown()) {
            dragEventLogger.w(tag, "onTop()", "is waiting finish scroll!")
            return true
        }
        
        return scrollToUp()
    }
    
    override fun onLocation(itemPosition: Int): Boolean {
        // NO-OP
        return false
    }
    
    override fun onFinish() {
        // NO-OP
    }
    
    override fun setScrollViewStateChecker(function: (direction: Int) -> Boolean) {
        canScrollVertically = function
    }
    
    private fun scrollToDown(): Boolean {
        if (!startScrollToDown()) {
            return false
        }
        
        // isWaitingDoneForScrollToDown checks this job, which throttles requests. For example,
        // onBottom at 0 ms publishes 300, a call at 50 ms returns true without publishing, and a
        // call at 150 ms publishes again if the list can still scroll.
        scrollingJob = coroutineScope.launch {
            // Holds off further scroll requests for a short while
            delay(100)
        }
        
        return true
    }
    
    private fun scrollToUp(): Boolean {
        if (!startScrollToUp()) {
            return false
        }
        
        scrollingJob = coroutineScope.launch {
            // Holds off further scroll requests for a short while
            delay(100)
        }
        
        return true
    }
    
    private fun startScrollToDown(): Boolean {
        if (!canScrollVertically(1)) {
            dragEventLogger.w(tag, "startScrollToDown()", "Cannot scroll to bottom!")
            return false
        }
        
        dragEventLogger.i(tag, "startScrollToDown()", "START")
        
        // LiveData.setValue must run on the main thread, so onBottom and onTop must be called
        // there.
        _smoothScrollBy.value = 300
        
        return true
    }
    
    private fun startScrollToUp(): Boolean {
        if (!canScrollVertically(-1)) {
            dragEventLogger.w(tag, "startScrollToUp()", "Cannot scroll to top!")
            return false
        }
        
        dragEventLogger.i(tag, "startScrollToUp()", "START")
        
        _smoothScrollBy.value = -300
        
        return true
    }
    
    companion object
    
    override fun onStart(itemList: List<Item>) {
        // NO-OP
    }
    
    override fun onDrop(itemPosition: Int) = false
    
    override fun onDragEnd() {
        super<ScrollRecyclerViewHandler>.onDragEnd()
    }
    
}
