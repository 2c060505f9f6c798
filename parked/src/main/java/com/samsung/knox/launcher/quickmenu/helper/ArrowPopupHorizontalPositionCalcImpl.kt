/*
 * Places an arrow popup horizontally so that it stays inside the usable window area. The popup is
 * centred on the icon and then clamped to the left or right edge. The arrow offset is measured
 * from the popup's final left edge, so it keeps pointing at the icon.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.launcher.quickmenu.type.PopupArrowType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArrowPopupHorizontalPositionCalcImpl : ArrowPopupHorizontalPositionCalc, KoinComponent {
    private val popupUiHelper: PopupUiHelper by inject()

    override fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray {
        val popupWidth = popupUiHelper.getPopupWidth(PopupArrowType.DOWN)
        val boundary = popupUiHelper.getPossibleBoundary(windowInsets)

        // Example: icon centre 100, width 300 gives -50; with boundary.left 0 it is clamped to 0
        // and the arrow sits at 100.
        var popupPositionX = iconBounds.centerX() - popupWidth / 2

        // The left check comes first, so a popup wider than the boundary is pinned to the left
        // edge.
        if (isStuckToLeft(popupPositionX, boundary.left)) {
            popupPositionX = boundary.left
        } else if (isStuckToRight(popupPositionX, boundary.right, popupWidth)) {
            // Example: boundary.right 1080, width 300, icon centre 1000 gives 850, which is past
            // 780, so x becomes 780 and the arrow 220.
            popupPositionX = boundary.right - popupWidth
        }

        val arrowPositionX = iconBounds.centerX() - popupPositionX

        return intArrayOf(popupPositionX, arrowPositionX)
    }

    private fun isStuckToLeft(startPoint: Int, leftBoundary: Int) = startPoint < leftBoundary

    private fun isStuckToRight(startPoint: Int, rightBoundary: Int, popupWidth: Int) =
        startPoint > rightBoundary - popupWidth
}
