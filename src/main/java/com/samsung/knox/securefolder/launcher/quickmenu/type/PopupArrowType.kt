/*
 * Each arrow direction acts as a PopupPositionCalculator by passing both calls to a calculator
 * that Koin resolves under a qualifier named after that constant. NONE, UP and DOWN therefore each
 * need their own named binding.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.type

import android.graphics.Rect
import android.view.WindowInsets

import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.PopupPositionCalculator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

enum class PopupArrowType : PopupPositionCalculator, KoinComponent {
    NONE, UP, DOWN;

    /**
     * Resolved on the first position call and kept afterwards; the synchronized lazy runs the
     * lookup once even when threads race.
     */
    val popupPositionCalculator: PopupPositionCalculator by inject(named(this), mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun getHorizontalPosition(iconBounds: Rect, windowInsets: WindowInsets?): IntArray {
        return popupPositionCalculator.getHorizontalPosition(iconBounds, windowInsets)
    }

    override fun getVerticalPosition(iconBounds: Rect, windowInsets: WindowInsets?): Int {
        return popupPositionCalculator.getVerticalPosition(iconBounds, windowInsets)
    }
}
