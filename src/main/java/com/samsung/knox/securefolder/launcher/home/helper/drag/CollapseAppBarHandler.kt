/*
 * Extends the drag callbacks with a LiveData signal to collapse the app bar, plus setters for the
 * checks that decide when it fires.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import androidx.lifecycle.LiveData

interface CollapseAppBarHandler : ItemDraggingHandler {
    val collapseAppBar: LiveData<Unit>
    fun setAppBarStateChecker(function: () -> Int)
    fun setScrollViewStateChecker(function: (direction: Int) -> Boolean)
    fun setVisibleChecker(function: () -> Boolean)
}
