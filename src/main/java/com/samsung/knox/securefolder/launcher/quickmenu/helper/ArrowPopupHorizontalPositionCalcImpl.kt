/*
 * Centers a down-arrow popup horizontally over an icon and then clamps it to the usable screen
 * area from PopupUiHelper. The first returned value is the popup's left edge and the second is the
 * icon center measured from that edge, so the arrow still points at the icon after clamping. The
 * popup width and boundary are fetched again on every call.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class ArrowPopupHorizontalPositionCalcImpl :
    ArrowPopupHorizontalPositionCalc, KoinComponent {
    private val popupUiHelper: PopupUiHelper by inject()

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray {
        val popupWidth = popupUiHelper.getPopupWidth(PopupArrowType.DOWN)
        val possibleBoundary = popupUiHelper.getPossibleBoundary(windowInsets)
        // Example: with the icon centerX at 300 and a popup width of 400, the start is 300 - 200 =
        // 100.
        var popupStartPoint = iconBounds.centerX() - popupWidth / 2

        // With a left boundary of 120, a start of 100 is moved to 120 and the result is [120,
        // 180]. With a right boundary of 1000, an icon centerX of 950 gives a start of 750, which
        // is past 1000 - 400 = 600, so the result is [600, 350]. The left check runs first, so a
        // popup wider than the boundary is pinned to the left.
        popupStartPoint = when {
            isStuckToLeft(popupStartPoint, possibleBoundary.left) -> possibleBoundary.left
            isStuckToRight(popupStartPoint, possibleBoundary.right, popupWidth) ->
                possibleBoundary.right - popupWidth
            else -> popupStartPoint
        }
        return intArrayOf(
            popupStartPoint,
            iconBounds.centerX() - popupStartPoint
        )
    }

    private fun isStuckToLeft(popupStartPoint: Int, boundaryLeft: Int): Boolean =
        popupStartPoint < boundaryLeft

    private fun isStuckToRight(popupStartPoint: Int, boundaryRight: Int, popupWidth: Int): Boolean =
        popupStartPoint > boundaryRight - popupWidth
}
