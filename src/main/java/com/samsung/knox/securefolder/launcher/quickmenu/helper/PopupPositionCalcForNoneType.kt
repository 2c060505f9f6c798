/*
 * Places an arrowless popup beside the icon rather than above or below it. Horizontally, the right
 * side is tried first, then the left side, and otherwise the popup falls back to the boundary's
 * left edge. Vertically, the popup is centred on the icon and clamped inside the usable boundary
 * from PopupUiHelper. Each call queries the helper for the current insets, so nothing is cached
 * between calls except the helper itself.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets

import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.PopupPositionCalculator
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType

import org.koin.core.component.KoinComponent

class PopupPositionCalcForNoneType : PopupPositionCalculator, KoinComponent {
    private val popupUiHelper: PopupUiHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PopupUiHelper>()
    }

    /**
     * The fit test counts only the popup width, not the margin that is later added to x.
     */
    private fun canAddOnRightOfIcon(iconBounds: Rect, popupWidth: Int, possibleBoundary: Rect): Boolean {
        return iconBounds.right + popupWidth <= possibleBoundary.right
    }

    private fun canAddOnLeftOfIcon(iconBounds: Rect, popupWidth: Int, possibleBoundary: Rect): Boolean {
        return iconBounds.left - popupWidth >= possibleBoundary.left
    }

    private fun isStuckToBottom(iconBounds: Rect, height: Int, possibleBoundary: Rect): Boolean {
        return iconBounds.centerY() + height / 2 >= possibleBoundary.bottom
    }

    private fun isStuckToTop(iconBounds: Rect, height: Int, possibleBoundary: Rect): Boolean {
        return iconBounds.centerY() - height / 2 <= possibleBoundary.top
    }

    private fun cantAdd(height: Int, possibleBoundary: Rect): Boolean {
        return height >= possibleBoundary.height()
    }

    override fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray {
        val possibleBoundary: Rect = popupUiHelper.getPossibleBoundary(windowInsets)
        val width = popupUiHelper.getPopupWidth(PopupArrowType.NONE)
        // Right placement adds the icon margin after the icon's right edge. Left placement puts
        // the popup's right edge exactly at the icon's left edge.
        val x: Int = if (canAddOnRightOfIcon(iconBounds, width, possibleBoundary)) {
            iconBounds.right + popupUiHelper.getPopupMarginWithIcon (PopupArrowType.NONE)
        } else {
            if (canAddOnLeftOfIcon(iconBounds, width, possibleBoundary)) {
                iconBounds.left - width
            } else {
                possibleBoundary.left
            }
        }
        // Only x is computed here; the second slot is always 0.
        return intArrayOf(x, 0)
    }

    override fun getVerticalPosition(iconBounds: Rect, windowInsets: WindowInsets?): Int {
        val height = popupUiHelper.getPopupHeight(PopupArrowType.NONE)
        val possibleBoundary = popupUiHelper.getPossibleBoundary(windowInsets)
        // A popup at least as tall as the boundary cannot be centred or clamped, so it starts at
        // the boundary top. The top check runs before the bottom check, so the top edge wins when
        // both apply.
        return if (cantAdd(height, possibleBoundary)) {
            possibleBoundary.top
        } else {
            if (isStuckToTop(iconBounds, height, possibleBoundary)) {
                possibleBoundary.top
            } else {
                // For example, with centreY 900, height 400 and boundary bottom 1000, the bottom
                // would reach 1100. The popup is therefore moved up to 600.
                if (isStuckToBottom(iconBounds, height, possibleBoundary)) {
                    possibleBoundary.bottom - height
                } else {
                    iconBounds.centerY() - height / 2
                }
            }
        }
    }
}
