/*
 * Coordinates a drag-and-drop gesture on the launcher layout by passing each drag event to three
 * handlers, which are fetched lazily from Koin. The handlers are registered in a fixed order when
 * the lifecycle owner is created. Lifecycle events (start, end, finish, item update) go to every
 * handler. Position events (location, top, bottom, drop) stop at the first handler that returns
 * true. The read-only properties and layout getters pass straight through to a single handler or
 * helper.
 */
package com.samsung.knox.launcher.home.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.launcher.home.helper.drag.CollapseAppBarHandler
import com.samsung.knox.launcher.home.helper.drag.ItemDraggingHandler
import com.samsung.knox.launcher.home.helper.drag.MoveItemPositionHandler
import com.samsung.knox.launcher.home.helper.drag.ScrollRecyclerViewHandler

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class LayoutViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {
    private val tag = LayoutViewModel::class.java.simpleName
    /**
     * Uses the Koin qualifier "launcherHistory", so a History bound without that name is not
     * picked up.
     */
    private val history by lazy { getKoin().get<History>(qualifier = named("launcherHistory")) }
    private val collapseAppBarHandler by lazy { getKoin().get<CollapseAppBarHandler>() }
    private val expandableAppBarHeightUtil by lazy { getKoin().get<ExpandableAppBarHeightUtil>() }
    private val moveItemPositionHandler by lazy { getKoin().get<MoveItemPositionHandler>() }
    private val scrollRecyclerViewHandler by lazy { getKoin().get<ScrollRecyclerViewHandler>() }
    private val layoutHelper by lazy { getKoin().get<LayoutHelper>() }

    /**
     * The list is empty until onCreate runs, so drag calls made before then do nothing and the
     * Boolean ones return false.
     */
    private val locationListenerList by lazy {
        ArrayList<ItemDraggingHandler>()
    }

    override fun onCreate(owner: LifecycleOwner) {
        history.i(tag, "onCreate()")
        initRecyclerViewListeners()
    }

    /**
     * The order sets priority for the first-true dispatch: the collapse handler is asked first,
     * then scroll, then move. For example, if collapse claims a location, the move handler never
     * sees it.
     */
    private fun initRecyclerViewListeners() {
        locationListenerList.add(collapseAppBarHandler)
        locationListenerList.add(scrollRecyclerViewHandler)
        locationListenerList.add(moveItemPositionHandler)
    }

    fun onDragStart(itemList: List<Item>) {
        locationListenerList.forEach { listener -> listener.onStart(itemList) }
    }

    /**
     * Returns true once a handler consumes the position and skips the remaining handlers. Returns
     * false when none does.
     */
    fun onLocation(itemPosition: Int): Boolean {
        locationListenerList.forEach { listener ->
            if (listener.onLocation(itemPosition)) {
                return true
            }
        }
        return false
    }

    /**
     * Any handler claiming the top edge also cancels the move handler, even when the move handler
     * itself returned true.
     */
    fun onTop(): Boolean {
        locationListenerList.forEach { listener ->
            if (listener.onTop()) {
                moveItemPositionHandler.cancel()
                return true
            }
        }
        return false
    }

    /**
     * Mirrors onTop for the bottom edge, with the same cancel of the move handler.
     */
    fun onBottom(): Boolean {
        locationListenerList.forEach { listener ->
            if (listener.onBottom()) {
                moveItemPositionHandler.cancel()
                return true
            }
        }
        return false
    }

    fun getRecyclerViewPaddingHorizontal(width: Int, height: Int) =
        layoutHelper.getContentsPadding(width, height)

    fun setAppBarStateChecker(function: () -> Boolean) =
        collapseAppBarHandler.setAppBarStateChecker(function)

    fun setVisibleChecker(function: () -> Boolean) =
        collapseAppBarHandler.setVisibleChecker(function)

    /**
     * Both handlers receive the same checker instance.
     */
    fun setScrollViewStateChecker(function: (scrollState: Int) -> Boolean) {
        collapseAppBarHandler.setScrollViewStateChecker(function)
        scrollRecyclerViewHandler.setScrollViewStateChecker(function)
    }

    /**
     * Each access reads the handler's current value; nothing is cached here.
     */
    val smoothScrollBy
        get() = scrollRecyclerViewHandler.smoothScrollBy

    val dropItemList
        get() = moveItemPositionHandler.dropItemList

    val movingItemInfo
        get() = moveItemPositionHandler.movingItemInfo

    val collapseAppBar
        get() = collapseAppBarHandler.collapseAppBar

    /**
     * Uses first-true dispatch like onLocation; the first handler that accepts the drop ends the
     * loop.
     */
    fun onDrop(itemPosition: Int): Boolean {
        locationListenerList.forEach { listener ->
            if (listener.onDrop(itemPosition)) {
                return true
            }
        }
        return false
    }

    /**
     * Notifies every handler, with no early exit.
     */
    fun onDragEnd() {
        locationListenerList.forEach { listener ->
            listener.onDragEnd()
        }
    }

    fun onDragFinish() {
        locationListenerList.forEach { listener ->
            listener.onFinish()
        }
    }

    /**
     * Re-sends onStart with the new list, so handlers treat the update like a fresh drag start.
     */
    fun updateDragItem(itemList: List<Item>) {
        locationListenerList.forEach { listener ->
            listener.onStart(itemList)
        }
    }

    fun getBottomButtonPercentWidth(width: Int, height: Int): Float {
        return layoutHelper.getBottomButtonPercentWidth(width, height)
    }

    fun getExpandableAppBarHeight(): Int {
        return expandableAppBarHeightUtil.expandableAppBarHeight
    }
}
