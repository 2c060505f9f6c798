/*
 * Reacts to a drag reaching the bottom edge by emitting a LiveData signal that collapses the app
 * bar; every other drag callback does nothing or returns false. The host supplies three lambdas
 * through the setters: app bar state, vertical scrollability and full visibility. onBottom
 * consults them and logs the outcome through the injected DragEventLogger.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.model.Item
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class CollapseAppBarHandlerImpl : CollapseAppBarHandler, KoinComponent {
    override fun getKoin() = GlobalContext.get()

    private val tag = CollapseAppBarHandlerImpl::class.java.simpleName
    private val dragEventLogger by inject<DragEventLogger>()

    override fun onStart(itemList: List<Item>) {
        // do nothing
    }

    override fun onFinish() {
        // do nothing
    }

    override fun onDrop(itemPosition: Int): Boolean {
        return false
    }

    override fun onLocation(itemPosition: Int): Boolean {
        return false
    }

    override fun onTop(): Boolean {
        return false
    }

    override fun onBottom(): Boolean {
        // Collapsing is considered only when the list can still scroll down or is not fully
        // visible; with the default lambdas (no scrolling, fully visible) the check fails and only
        // a warning is logged.
        if (needCollapseAppBar()) {
            val appBarState = getAppBarState()
            // Only state 1 triggers the collapse; the default checker returns 2, so nothing is
            // emitted until setAppBarStateChecker supplies a real state.
            return when (appBarState) {
                1 -> {
                    collapseAppBar()
                }
                else -> {
                    false
                }
            }.also {
                dragEventLogger.i(tag, "onBottom()", "current appBar state : $appBarState, return : $it")
            }
        } else {
            dragEventLogger.w(tag, "onBottom()", "cannot scroll to bottom!!")
            return false
        }
    }

    override fun onDragEnd() {
        // do nothing
    }

    private val _collapseAppBar = MutableLiveData<Unit>()
    override val collapseAppBar: LiveData<Unit>
        get() = _collapseAppBar

    private var getAppBarState: () -> Int = { 2 }
    private var canScrollVertically: (direction: Int) -> Boolean = { false }
    private var isVisibleFully: () -> Boolean = { true }

    override fun setAppBarStateChecker(function: () -> Int) {
        this.getAppBarState = function
    }

    override fun setScrollViewStateChecker(function: (direction: Int) -> Boolean) {
        this.canScrollVertically = function
    }

    override fun setVisibleChecker(function: () -> Boolean) {
        this.isVisibleFully = function
    }

    private fun needCollapseAppBar(): Boolean {
        return canScrollToBottom() || !isVisibleFully()
    }

    /**
     * Asks the supplied checker about direction 1; the default checker always answers false.
     */
    private fun canScrollToBottom() = canScrollVertically(1)

    private fun collapseAppBar(): Boolean {
        dragEventLogger.i(tag, "collapseAppBar()", "START")
        // Each call sets the value again and notifies active observers, even though the payload is
        // always Unit.
        _collapseAppBar.value = Unit
        return true
    }
}
