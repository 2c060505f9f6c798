/*
 * Places a popup whose arrow points up, so the popup sits below the icon. Horizontal placement is
 * handed to the shared ArrowPopupHorizontalPositionCalc. Vertically, the popup's top is the icon's
 * bottom plus the UP-type icon margin. It is pulled up when the popup would run past the usable
 * boundary bottom.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets

import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.PopupPositionCalculator
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType

import org.koin.core.component.KoinComponent

class PopupPositionCalcForUpType : PopupPositionCalculator, KoinComponent {
    private val popupUiHelper: PopupUiHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PopupUiHelper>()
    }
    private val arrowPopupHorizontalPositionCalc: ArrowPopupHorizontalPositionCalc by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ArrowPopupHorizontalPositionCalc>()
    }

    private fun getBottomStartPoint(startPoint: Int): Int {
        return startPoint + popupUiHelper.getPopupMarginWithIcon(PopupArrowType.UP)
    }

    /**
     * True when a popup starting at startPoint would reach or pass the bottom boundary.
     */
    private fun isStuckToBottom(startPoint: Int, bottomBoundary: Int, height: Int): Boolean {
        return startPoint >= bottomBoundary - height
    }

    override fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray {
        return arrowPopupHorizontalPositionCalc.getHorizontalPosition(iconBounds, windowInsets)
    }

    override fun getVerticalPosition(iconBounds: Rect, windowInsets: WindowInsets?): Int {
        val height = popupUiHelper.getPopupHeight(PopupArrowType.UP)
        val bottomBoundary = popupUiHelper.getPossibleBoundary(windowInsets).bottom
        val startY = iconBounds.bottom
        // For example, with icon bottom 800, margin 20, height 300 and boundary bottom 1000, the
        // start is 820, which is at least 700. So 700 is returned, and the popup's bottom lands on
        // the boundary.
        if (isStuckToBottom(getBottomStartPoint(startY), bottomBoundary, height)) {
            return bottomBoundary - height
        }
        return getBottomStartPoint(startY)
    }
}
