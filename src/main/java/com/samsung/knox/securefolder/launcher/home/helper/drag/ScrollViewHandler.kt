/*
 * Drag handler that also publishes scroll amounts and accepts a scroll-state predicate.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import androidx.lifecycle.LiveData

interface ScrollViewHandler : ItemDraggingHandler {
    val smoothScrollBy: LiveData<Int>

    fun setScrollViewStateChecker(function: (Int) -> Boolean)
}
