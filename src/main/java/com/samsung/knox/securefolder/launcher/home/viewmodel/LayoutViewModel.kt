/*
 * Routes drag-and-drop events on the home layout to three handlers kept in one list, in this
 * order: the app-bar collapse handler, the scroll handler and the item move handler. onCreate
 * fills the list, so a drag call made before it reaches no handler and the boolean queries return
 * false. Top, bottom, drop and location queries stop at the first handler that returns true, while
 * start, end and finish events reach every handler. Each handler's output is exposed unchanged as
 * a public property for the view to observe, and the view supplies the state checkers the handlers
 * consult.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.home.helper.drag.CollapseAppBarHandler
import com.samsung.knox.securefolder.launcher.home.helper.drag.ItemDraggingHandler
import com.samsung.knox.securefolder.launcher.home.helper.drag.MoveItemPositionHandler
import com.samsung.knox.securefolder.launcher.home.helper.drag.ScrollViewHandler
import org.koin.core.component.inject

class LayoutViewModel : ViewModelBase() {
    private val expandableAppBarHeightUtil by inject<ExpandableAppBarHeightUtil>()
    private val collapseAppBarHandler by inject<CollapseAppBarHandler>()
    private val scrollViewHandler by inject<ScrollViewHandler>()
    private val moveItemPositionHandler by inject<MoveItemPositionHandler>()
    private val locationListenerList by lazy {
        arrayListOf<ItemDraggingHandler>()
    }

    /**
     * Reading these handler properties at construction resolves the collapse, scroll and move
     * handlers from Koin at once, not on the first drag.
     */
    val collapseAppBar = collapseAppBarHandler.collapseAppBar
    val smoothScrollBy = scrollViewHandler.smoothScrollBy
    val movingItemInfo = moveItemPositionHandler.movingItemInfo
    val dropItemList = moveItemPositionHandler.dropItemList

    private fun addLocationListener() {
        // Insertion order sets which handler the any-based queries ask first.
        locationListenerList.apply {
            add(collapseAppBarHandler)
            add(scrollViewHandler)
            add(moveItemPositionHandler)
        }
    }

    fun getExpandableAppBarHeight() = expandableAppBarHeightUtil.expandableAppBarHeight

    /**
     * If the collapse handler returns true, the scroll and move handlers are not asked, and the
     * move handler's cancel() is still called.
     */
    fun onBottom() = locationListenerList.any {
        it.onBottom()
    }.also {
        if (it) {
            moveItemPositionHandler.cancel()
        }
    }

    override fun onCreate() {
        history.i(tag, "onCreate()")
        addLocationListener()
    }

    fun onDragEnd() {
        locationListenerList.forEach {
            it.onDragEnd()
        }
    }

    fun onDragFinish() {
        locationListenerList.forEach {
            it.onFinish()
        }
    }

    fun onDragStart(itemList: List<Item>) {
        locationListenerList.forEach {
            it.onStart(itemList)
        }
    }

    fun onDrop(itemPosition: Int) =
        locationListenerList.any {
            it.onDrop(itemPosition)
        }

    fun onLocation(itemPosition: Int) =
        locationListenerList.any {
            it.onLocation(itemPosition)
        }

    fun onTop() = locationListenerList.any {
        it.onTop()
    }.also {
        if (it) {
            moveItemPositionHandler.cancel()
        }
    }

    fun setAppBarStateChecker(function: () -> Int) {
        collapseAppBarHandler.setAppBarStateChecker(function)
    }

    /**
     * The collapse and scroll handlers share this one checker.
     */
    fun setScrollViewStateChecker(function: (Int) -> Boolean) {
        collapseAppBarHandler.setScrollViewStateChecker(function)
        scrollViewHandler.setScrollViewStateChecker(function)
    }

    fun setVisibleChecker(function: () -> Boolean) {
        collapseAppBarHandler.setVisibleChecker(function)
    }

    /**
     * Restarts every handler with the new list, exactly as onDragStart does.
     */
    fun updateDragItem(itemList: List<Item>) {
        locationListenerList.forEach {
            it.onStart(itemList)
        }
    }
}
