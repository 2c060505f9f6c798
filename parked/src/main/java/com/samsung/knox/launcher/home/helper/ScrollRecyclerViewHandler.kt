/*
 * A dragging handler that also publishes scroll amounts and an optional scroll check.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.LiveData

interface ScrollRecyclerViewHandler : ItemDraggingHandler {
    val smoothScrollBy: LiveData<Int>
    fun setScrollViewStateChecker(checker: ((Int) -> Boolean)?)
}
