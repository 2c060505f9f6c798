/*
 * Grid layout manager that records a point in the add-apps launch timer each time a layout pass
 * completes.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import androidx.recyclerview.widget.RecyclerView

class AddAppsGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    private var tag = javaClass.simpleName
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Called after the super call, so the recorded time comes after the finished layout.
        RecordedTimeType.AddAppsLaunchingTime.recordTime(tag, "onLayoutCompleted()")
    }
}
