/*
 * Declares checks for whether a touch's Y position is near a list edge, plus the insets they use.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import android.graphics.Rect
import androidx.core.graphics.Insets

interface LauncherRecyclerViewHelper {
    fun isOnBottomForScroll(pointY: Float, recyclerViewRect: Rect): Boolean
    fun isOnTopForScroll(pointY: Float, recyclerViewRect: Rect): Boolean
    fun setSystemBarInsets(insets: Insets)
}
