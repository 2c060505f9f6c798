package com.samsung.knox.launcher.home.helper.drag

import androidx.lifecycle.LiveData

/**
 * Drag handler that scrolls the RecyclerView while an item is dragged.
 */
interface ScrollRecyclerViewHandler : ItemDraggingHandler {
    val smoothScrollBy: LiveData<*>
    /**
     * Sets the check used to read the scroll view's state.
     */
    fun setScrollViewStateChecker(function: Function1<*, *>)
}
