/*
 * Decides whether a touch's y coordinate lies in a fixed 100-unit band at the top or bottom edge
 * of a RecyclerView's rectangle. Each answer is logged to the launcher history when the debug
 * feature's loggingTouchEvent flag is on.
 */
package com.samsung.knox.launcher.home.helper

import android.graphics.Rect
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherRecyclerViewHelperImpl : LauncherRecyclerViewHelper, KoinComponent {
    private val tag: String = LauncherRecyclerViewHelperImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val obneNo: DebugFeature by inject()

    override fun isOnBottomForScroll(pointY: Float, recyclerViewRect: Rect): Boolean {
        // Example: with bottom 1000, any pointY of 900 or more counts, including points below the
        // rectangle.
        val returnValue = pointY >= recyclerViewRect.bottom - 100

        if (obneNo.loggingTouchEvent) {
            history.d(tag, "isOnBottomForScroll() - return $returnValue")
        }

        return returnValue
    }

    override fun isOnTopForScroll(pointY: Float, recyclerViewRect: Rect): Boolean {
        val returnValue = pointY <= recyclerViewRect.top + 100

        if (obneNo.loggingTouchEvent) {
            history.d(tag, "isOnTopForScroll() - return $returnValue")
        }

        return returnValue
    }

    companion object
}
