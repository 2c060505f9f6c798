/*
 * Reads the navigation-bar insets from framework WindowInsets and copies their four edges into the
 * app's own Insets model, so callers never handle the framework type.
 */
package com.samsung.knox.common.wrapper

import android.annotation.SuppressLint
import android.graphics.Insets
import android.view.WindowInsets

class WindowInsetsWrapperImpl: WindowInsetsWrapper {

    private fun Insets.convertToInsets(): com.samsung.knox.common.model.Insets {
        return com.samsung.knox.common.model.Insets(
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
    }

    /**
     * The suppression covers WindowInsets.Type, which needs API 30 or higher.
     */
    @SuppressLint("NewApi")
    override fun getNavigationBars(windowInsets: WindowInsets): com.samsung.knox.common.model.Insets {
        return windowInsets.getInsets(WindowInsets.Type.navigationBars()).convertToInsets()
    }
}
