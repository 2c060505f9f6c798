/*
 * A grid layout manager with automatic span count that also queues one-shot callbacks, which run
 * after RecyclerView finishes a layout pass.
 */
package com.samsung.knox.securefolder.launcher.home.view

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.view.AutoSpanCountGridLayoutManager

class HomeGridLayoutManager(
    context: Activity,
    itemWidthResourceId: Int,
    itemSpacingResourceId: Int,
) : AutoSpanCountGridLayoutManager(context, itemWidthResourceId, itemSpacingResourceId) {
    /**
     * Being a set, the same function instance queued twice runs only once.
     */
    private val layoutCompletedFunc = mutableSetOf<() -> Unit>()
    fun callWhenLayoutCompleted(layoutCompletedFunc: () -> Unit) {
        this.layoutCompletedFunc.add(layoutCompletedFunc)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Pending callbacks run once, after the next completed layout
        val funcSet = layoutCompletedFunc
        funcSet.forEach { it.invoke() }
        funcSet.clear()
    }
}
