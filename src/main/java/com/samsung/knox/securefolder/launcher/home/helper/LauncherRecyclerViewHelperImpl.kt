/*
 * Decides whether a touch's Y coordinate lies close enough to the top or bottom of a
 * RecyclerView's bounds to start scrolling. Each check widens a fixed 100 px edge band by the
 * stored system bar inset on that side. setSystemBarInsets has to supply that inset first; until
 * then it is zero. Each result is logged to launcher history only while touch-event logging is
 * enabled.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import android.graphics.Rect
import androidx.core.graphics.Insets
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherRecyclerViewHelperImpl : LauncherRecyclerViewHelper, KoinComponent {
    companion object {
        // Distance in px from the edge within which scrolling starts
        private const val GRID_SCROLL_THRESHOLD = 100
    }

    private val tag = LauncherRecyclerViewHelperImpl::class.java.simpleName
    private val history by inject<History>(named("launcherHistory"))
    private val obneNo by inject<ObneNo>()
    /**
     * Insets.NONE is zero on every side, so before any insets are set only the 100 px band counts.
     */
    private var systemBarInsets = Insets.NONE

    fun getSystemBarInsets(): Insets = systemBarInsets

    /**
     * Example: with bottom 2000 and a bottom inset of 120, the limit is 2000-100-120=1780, so
     * pointY 1800 returns true; apply returns that Boolean unchanged after logging.
     */
    override fun isOnBottomForScroll(pointY: Float, recyclerViewRect: Rect) =
        (pointY >= recyclerViewRect.bottom - GRID_SCROLL_THRESHOLD - systemBarInsets.bottom).apply {
            if (obneNo.loggingTouchEvent) {
                history.d(
                    tag,
                    "isOnBottomForScroll() - pointY[$pointY], bottom[${recyclerViewRect.bottom}], insetsBottom[${systemBarInsets.bottom}] return $this"
                )
            }
        }

    /**
     * Example: with top 0 and a top inset of 80, any pointY up to 180 returns true.
     */
    override fun isOnTopForScroll(pointY: Float, recyclerViewRect: Rect) =
        (pointY <= recyclerViewRect.top + GRID_SCROLL_THRESHOLD + systemBarInsets.top).apply {
            if (obneNo.loggingTouchEvent) {
                history.d(
                    tag,
                    "isOnTopForScroll() - pointY[$pointY], top[${recyclerViewRect.top}], insetsTop[${systemBarInsets.top}] return $this"
                )
            }
        }

    override fun setSystemBarInsets(insets: Insets) {
        systemBarInsets = insets
    }
}
