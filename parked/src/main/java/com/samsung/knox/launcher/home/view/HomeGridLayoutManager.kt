/*
 * A grid layout manager that queues callbacks and runs each one once, right after RecyclerView
 * finishes its next layout pass.
 */
package com.samsung.knox.launcher.home.view

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.view.AutoSpanCountGridLayoutManager

class HomeGridLayoutManager(context: Activity, itemWidthResourceId: Int, itemSpacingResourceId: Int) : AutoSpanCountGridLayoutManager(context, itemWidthResourceId, itemSpacingResourceId) {

    /**
     * A set, so the same function instance added twice before a layout is queued once; the set is
     * emptied after each run.
     */
    private val layoutCompletedFunc = mutableSetOf<() -> Unit?>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        layoutCompletedFunc.apply {
            forEach { it() }
        }.clear()
    }

    fun callWhenLayoutCompleted(layoutCompletedFunc: (() -> Unit)) {
        this.layoutCompletedFunc.add(layoutCompletedFunc)
    }
}
