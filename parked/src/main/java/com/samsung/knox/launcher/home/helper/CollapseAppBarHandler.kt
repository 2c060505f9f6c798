/*
 * Extends the drag callbacks with setters for scroll-view, app bar and visibility checkers, and
 * exposes the collapse flag as observable Boolean LiveData.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.LiveData
import m8.ScrollViewStateChecker
import m8.StateChecker

interface CollapseAppBarHandler : ItemDraggingHandler {

    fun setScrollViewStateChecker(checker: ScrollViewStateChecker)

    fun setAppBarStateChecker(checker: StateChecker)

    fun setVisibleChecker(checker: StateChecker)

    fun getCollapseAppBar(): LiveData<Boolean>
}
