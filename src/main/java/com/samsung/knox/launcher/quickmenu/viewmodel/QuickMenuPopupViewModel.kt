/*
 * Decides where the quick menu popup sits relative to an icon. getArrowType first picks a
 * placement from the space left inside the boundary given by PopupUiHelper. getVerticalPosition
 * and getHorizontalPosition then turn that arrow type into coordinates. They subtract the window's
 * top inset and left inset respectively, so the results are measured from inside the insets.
 */
package com.samsung.knox.launcher.quickmenu.viewmodel

import android.graphics.Rect
import android.view.WindowInsets

import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.launcher.quickmenu.helper.PopupUiHelper
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType
import com.samsung.knox.launcher.util.WindowInsetsHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuickMenuPopupViewModel : ViewModel(), KoinComponent {

    private val popupUiHelper: PopupUiHelper by inject()
    private val windowInsetsHelper: WindowInsetsHelper by inject()

    private fun canAddOnTopOfIcon(
        iconBound: Rect,
        boundary: Rect
    ): Boolean {
        // A DOWN arrow means the popup sits above the icon, so its height is measured with the
        // DOWN arrow. Example: with icon top 900, popup height 400 and boundary top 100, 500 >=
        // 100, so the popup fits above.
        val popupHeight = popupUiHelper.getPopupHeight(PopupArrowType.DOWN)
        return iconBound.top - popupHeight >= boundary.top
    }

    private fun canAddOnBottomOfIcon(
        iconBound: Rect,
        boundary: Rect
    ): Boolean {
        // An UP arrow means the popup hangs below the icon. It fits when its bottom edge stays at
        // or above the boundary bottom.
        val popupHeight = popupUiHelper.getPopupHeight(PopupArrowType.UP)
        return iconBound.bottom + popupHeight <= boundary.bottom
    }

    private fun isOutOfVerticalBounds(
        iconBound: Rect,
        boundary: Rect
    ): Boolean {
        // True when the first rect lies entirely below or entirely above the second, with no
        // vertical overlap.
        return iconBound.top > boundary.bottom || iconBound.bottom < boundary.top
    }

    fun getArrowType(
        iconBound: Rect,
        insets: WindowInsets?
    ): PopupArrowType {
        val boundary = popupUiHelper.getPossibleBoundary(insets)
        if (isOutOfVerticalBounds(boundary, iconBound))
            return PopupArrowType.NONE
        // Placement above the icon is tried first. Below is tried only if above does not fit, and
        // NONE is returned when neither fits.
        if (canAddOnTopOfIcon(iconBound, boundary))
            return PopupArrowType.DOWN
        if (canAddOnBottomOfIcon(iconBound, boundary))
            return PopupArrowType.UP
        return PopupArrowType.NONE
    }

    fun getVerticalPosition(
        iconBounds: Rect,
        arrowType: PopupArrowType,
        insets: WindowInsets?
    ): Int {
        val verticalPadding = arrowType.getVerticalPosition(iconBounds, insets)
        return verticalPadding - windowInsetsHelper.getTopInset(insets)
    }

    fun getHorizontalPosition(
        iconBounds: Rect,
        arrowType: PopupArrowType,
        insets: WindowInsets?
    ): IntArray {
        val horizontalPaddingArray = arrowType.getHorizontalPosition(iconBounds, insets)
        // Only the first entry is shifted by the left inset. Any other entries are returned
        // exactly as the arrow type computed them, and the array is modified in place.
        horizontalPaddingArray[0] -= windowInsetsHelper.getLeftInset(insets)
        return horizontalPaddingArray
    }
}
