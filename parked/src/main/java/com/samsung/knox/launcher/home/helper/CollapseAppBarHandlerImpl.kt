/*
 * Decides, when a dragged item reaches the bottom edge, whether to ask for the app bar to
 * collapse, and signals that by setting Unit on a LiveData. Three checker lambdas come from
 * outside through the setters. Until those setters are called, the defaults report that nothing
 * can scroll and the view is fully visible, so onBottom returns false. The other drag callbacks do
 * nothing and return false.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.samsung.knox.common.model.Item

import dc.KoinComponent
import dc.inject

/** Implementation class of [CollapseAppBarHandler] */
class CollapseAppBarHandlerImpl : CollapseAppBarHandler, KoinComponent {

    private val tag = CollapseAppBarHandlerImpl::class.java.simpleName

    private val dragEventLogger: DragEventLogger by inject()

    /**
     * These defaults make needCollapseAppBar false and give app bar state 0 until the setters
     * replace them.
     */
    private var canScrollVertically: (direction: Int) -> Boolean = { false }
    private var getAppBarState: () -> Int = { 0 }
    private var isVisibleFully: () -> Boolean = { true }

    private val _collapseAppBar = MutableLiveData<Unit?>()

    /**
     * True when the list can still scroll down (direction 1) or the watched view is not fully
     * visible.
     */
    private val needCollapseAppBar: Boolean
        get() = canScrollToBottom() || !isVisibleFully()

    override val collapseAppBar: LiveData<Unit?> = _collapseAppBar

    /** This will check whether scrolling is possible or not only in the down direction. */
    private fun canScrollToBottom(): Boolean = canScrollVertically(1)

    private fun collapseAppBar() {
        dragEventLogger.i(tag, "collapseAppBar()", "START")
        // This is LiveData setValue, so it must run on the main thread; each call sets Unit again
        // and notifies active observers, even though the value is unchanged.
        _collapseAppBar.value = Unit
    }

    override fun onStart(item: Item) {
        // nothing to do
    }

    override fun onFinish() {
        // nothing to do
    }

    override fun onLocation(itemPosition: Int): Boolean {
        return false
    }

    override fun onDrop(itemPosition: Int): Boolean {
        return false
    }

    override fun onTop(): Boolean {
        return false
    }

    override fun onBottom(): Boolean {
        if (!needCollapseAppBar) {
            dragEventLogger.w(tag, "onBottom()", "cannot scroll to bottom!!")
            return false
        }

        val appBarState = getAppBarState()

        // State 0 returns false, state 1 emits a collapse and returns true, and any other value
        // returns true without emitting.
        return when (appBarState) {
            0 -> false
            1 -> {
                collapseAppBar()
                true
            }
            else -> {
                true
            }
        }.also {
            // The drag logger skips a message that repeats the last one for the same tag and
            // method, so an unchanged state is logged once.
            dragEventLogger.i(tag, "onBottom()", "current appBar state : $appBarState, return : $it")
        }
    }

    override fun setScrollViewStateChecker(function: (direction: Int) -> Boolean) {
        canScrollVertically = function
    }

    override fun setVisibleChecker(function: () -> Boolean) {
        isVisibleFully = function
    }

    override fun setAppBarStateChecker(function: () -> Int) {
        getAppBarState = function
    }
}
