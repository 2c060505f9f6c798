/*
 * Caches the last system bar insets. It starts as Insets.NONE, so the first nonzero insets report
 * a change.
 */
package com.samsung.knox.securefolder.common.util.ui

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

class FloatingUiHelperImpl : FloatingUiHelper {
    override var systemBarInsets: Insets = Insets.NONE

    override fun updateSystemWindowInsets(windowInsets: WindowInsetsCompat): Boolean {
        // WindowInsetsCompat.Type mask
        val newSystemBarInsets = windowInsets.getInsets(655)

        // Insets compares by value, so equal margins from a new WindowInsetsCompat count as
        // unchanged.
        val isChanged = systemBarInsets != newSystemBarInsets
        systemBarInsets = newSystemBarInsets
        return isChanged
    }
}
