/*
 * Chooses where a quick-menu popup goes relative to an icon, and hands the actual positioning to
 * the arrow type. getArrowType asks PopupUiHelper for the allowed rectangle, then prefers a
 * placement above the icon (arrow DOWN), then below it (arrow UP), and otherwise falls back to
 * NONE. The position methods forward to the PopupArrowType they are given, so callers pass in the
 * type returned by getArrowType.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.launcher.quickmenu.type.PopupArrowType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuickMenuPopupHelperImpl : KoinComponent, QuickMenuPopupHelper {

    private val popupUiHelper: PopupUiHelper by inject()

    private fun canAddOnBottomOfIcon(iconBound: Rect, addableBoundary: Rect): Boolean {
        // The check uses the UP height, which includes arrow space, and the popup may end exactly
        // on the allowed bottom.
        return iconBound.bottom + popupUiHelper.getPopupHeight(PopupArrowType.UP) <= addableBoundary.bottom
    }

    private fun canAddOnTopOfIcon(iconBound: Rect, addableBoundary: Rect): Boolean {
        return iconBound.top - popupUiHelper.getPopupHeight(PopupArrowType.DOWN) >= addableBoundary.top
    }

    // True when the icon lies entirely above or below the boundary.
    private fun isOutOfVerticalBounds(boundary: Rect, iconBound: Rect): Boolean {
        return (boundary.top > iconBound.bottom) || (boundary.bottom < iconBound.top)
    }

    override fun getArrowType(iconBound: Rect, windowInsets: WindowInsets?): PopupArrowType {
        val addableBoundary = popupUiHelper.getPossibleBoundary(windowInsets)
        return when {
            // An icon lying wholly outside the vertical bounds gets NONE before any fit check
            // runs.
            isOutOfVerticalBounds(addableBoundary, iconBound) -> PopupArrowType.NONE
            // Above is tried first. With a top bound of 100 and a DOWN popup height of 400, an
            // icon whose top is at 600 fits, because 600 - 400 = 200 >= 100.
            canAddOnTopOfIcon(iconBound, addableBoundary) -> PopupArrowType.DOWN
            canAddOnBottomOfIcon(iconBound, addableBoundary) -> PopupArrowType.UP
            else -> PopupArrowType.NONE
        }
    }

    override fun getHorizontalPosition(iconBounds: Rect, arrowType: PopupArrowType, windowInsets: WindowInsets?): IntArray {
        return arrowType.getHorizontalPosition(iconBounds, windowInsets)
    }

    override fun getVerticalPosition(iconBounds: Rect, arrowType: PopupArrowType, windowInsets: WindowInsets?): Int {
        return arrowType.getVerticalPosition(iconBounds, windowInsets)
    }
}
