package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets

/**
 * Example: an icon centred at x=500 with the popup starting at 420 gives [420, 80].
 */
interface ArrowPopupHorizontalPositionCalc {
    /**
     * Return horizontal position relative coordinate which is calculated to locate the arrow popup
     * at the center of icon horizontally.
     * Size of return is 2.
     * First element is position for the left side.
     * Second element is position of the icon center relative to the left side.
     */
    fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray
}
