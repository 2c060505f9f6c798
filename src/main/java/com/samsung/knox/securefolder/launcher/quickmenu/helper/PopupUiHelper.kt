/*
 * Supplies the measurements the position calculators rely on: the usable rectangle for given
 * insets, plus per-arrow-type popup height, width and icon margin.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import android.graphics.Rect
import android.view.WindowInsets

import com.samsung.knox.securefolder.launcher.quickmenu.type.PopupArrowType

interface PopupUiHelper {
    fun getPossibleBoundary(windowInsets: WindowInsets?): Rect

    fun getPopupMarginWithIcon(arrowType: PopupArrowType): Int

    fun getPopupHeight(arrowType: PopupArrowType): Int

    fun getPopupWidth(arrowType: PopupArrowType): Int
}
