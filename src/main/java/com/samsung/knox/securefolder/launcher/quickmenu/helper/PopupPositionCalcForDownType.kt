/*
 * Places a popup whose arrow points down, so the popup sits above the icon. Horizontal placement
 * is handed to the shared ArrowPopupHorizontalPositionCalc. Vertical placement uses the popup
 * height and the usable boundary from PopupUiHelper. Both helpers are fetched from Koin on first
 * use.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets

import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.PopupPositionCalculator
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType

import org.koin.core.component.KoinComponent

class PopupPositionCalcForDownType : PopupPositionCalculator, KoinComponent {
    private val popupUiHelper: PopupUiHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PopupUiHelper>()
    }
    private val arrowPopupHorizontalPositionCalc: ArrowPopupHorizontalPositionCalc by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ArrowPopupHorizontalPositionCalc>()
    }

    private fun isStuckToTop(startPoint: Int, topBoundary: Int): Boolean {
        return startPoint <= topBoundary
    }

    override fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray {
        return arrowPopupHorizontalPositionCalc.getHorizontalPosition(iconBounds, windowInsets)
    }

    /**
     * The popup's top is set so that its bottom meets the icon's top. If that would cross the
     * boundary top, the popup is pinned there instead and then overlaps the icon. For example,
     * with icon top 300, height 400 and boundary top 50, the start is -100, so 50 is returned.
     */
    override fun getVerticalPosition(iconBounds: Rect, windowInsets: WindowInsets?): Int {
        val height = popupUiHelper.getPopupHeight(PopupArrowType.DOWN)
        val possibleBoundary: Rect = popupUiHelper.getPossibleBoundary(windowInsets)
        val startPoint = iconBounds.top - height
        return if (isStuckToTop(startPoint, possibleBoundary.top)) {
            possibleBoundary.top
        } else {
            startPoint
        }
    }
}
