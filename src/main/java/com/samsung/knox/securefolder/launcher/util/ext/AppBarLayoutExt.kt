/*
 * Extension functions that turn an app bar's scroll offset into a fade alpha, and into the visible
 * window height not covered by the bar.
 */
package com.samsung.knox.securefolder.launcher.util.ext

import android.graphics.Rect
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * The ratio is made unsigned, so offset -150 over range 300 gives 0.5.
 */
fun AppBarLayout.calculateAlpha(verticalOffset: Int): Float =
     kotlin.math.abs(verticalOffset.toFloat() / this.totalScrollRange)

fun AppBarLayout.getUsableHeight(verticalOffset: Int): Int {
        val displayFrame = Rect()
        this.getWindowVisibleDisplayFrame(displayFrame)
        val defaultUsableHeight = displayFrame.bottom - displayFrame.top
        return if (abs(verticalOffset) < this.totalScrollRange) {
            // Example: window height 2000, range 300, offset -100 gives 2000 - 200 = 1800.
            defaultUsableHeight - (this.totalScrollRange - abs(verticalOffset))
        } else {
            defaultUsableHeight
        }
    }
