package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets
import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType

/**
 * The three calls take the same icon Rect and insets, and the position methods expect the arrow
 * type that getArrowType returned for them.
 */
interface QuickMenuPopupHelper {

    /**
     * Get the expected {@code PopupArrowType} to show. The type is
     * decided by available popup space in vertical direction.
     *
     * @param iconBound Rect of icon.
     */
    fun getArrowType(iconBound: Rect, windowInsets: WindowInsets?): PopupArrowType

    /**
     * Get the start left position of popup.
     *
     * @param iconBounds Rect of icon.
     * @param arrowType {@code PopupArrowType} to show.
     */
    fun getHorizontalPosition(iconBounds: Rect, arrowType: PopupArrowType, windowInsets: WindowInsets?): IntArray

    /**
     * Get the start top position of popup.
     *
     * @param iconBounds Rect of icon.
     * @param arrowType {@code PopupArrowType} to show.
     */
    fun getVerticalPosition(iconBounds: Rect, arrowType: PopupArrowType, windowInsets: WindowInsets?): Int
}
