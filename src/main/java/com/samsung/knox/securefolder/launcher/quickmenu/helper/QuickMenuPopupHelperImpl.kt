/*
 * Chooses where the quick menu popup goes relative to an icon and leaves positioning to the chosen
 * arrow type. getArrowType fetches the allowed boundary from PopupUiHelper and tests it in order:
 * an icon wholly above or below the boundary gets NONE, a popup fitting above the icon gets DOWN,
 * one fitting below gets UP, otherwise NONE. Above therefore wins when both fit.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuickMenuPopupHelperImpl : KoinComponent, QuickMenuPopupHelper {

    private val popupUiHelper: PopupUiHelper by inject()

    override fun getArrowType(
        iconBound: Rect,
        windowInsets: WindowInsets?
    ): PopupArrowType =
        popupUiHelper.getPossibleBoundary(windowInsets).run {
            when {
                isOutOfVerticalBounds(this, iconBound) -> PopupArrowType.NONE
                canAddOnTopOfIcon(iconBound, this) -> PopupArrowType.DOWN
                canAddOnBottomOfIcon(iconBound, this) -> PopupArrowType.UP
                else -> PopupArrowType.NONE
            }
        }

    override fun getHorizontalPosition(
        iconBounds: Rect,
        arrowType: PopupArrowType,
        windowInsets: WindowInsets?
    ): IntArray = arrowType.getHorizontalPosition(iconBounds, windowInsets)

    override fun getVerticalPosition(
        iconBounds: Rect,
        arrowType: PopupArrowType,
        windowInsets: WindowInsets?
    ): Int = arrowType.getVerticalPosition(iconBounds, windowInsets)

    /**
     * True when icon and boundary share no vertical span, e.g. boundary top 100 with icon bottom
     * 80.
     */
    private fun isOutOfVerticalBounds(
        boundary: Rect,
        iconBound: Rect
    ): Boolean = boundary.top > iconBound.bottom || boundary.bottom < iconBound.top

    private fun canAddOnTopOfIcon(
        iconBound: Rect,
        addableBoundary: Rect
    ): Boolean = iconBound.top - popupUiHelper.getPopupHeight(PopupArrowType.DOWN) >= addableBoundary.top

    /**
     * Reaching the boundary edge exactly still counts as fitting, as in canAddOnTopOfIcon.
     */
    private fun canAddOnBottomOfIcon(
        iconBound: Rect,
        addableBoundary: Rect
    ): Boolean = iconBound.bottom + popupUiHelper.getPopupHeight(PopupArrowType.UP) <= addableBoundary.bottom
}
