/*
 * Reads the navigation-bar insets from a WindowInsets through the platform type mask, which needs
 * API level 30 or higher. It copies their four edges into the app's Insets model in left, top,
 * right, bottom order, the order its constructor takes.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.view.WindowInsets
import com.samsung.knox.securefolder.common.model.Insets

class WindowInsetsWrapperImpl : WindowInsetsWrapper {

    private fun convertToInsets(insets: android.graphics.Insets): Insets =
        Insets(insets.left, insets.top, insets.right, insets.bottom)

    override fun getNavigationBars(windowInsets: WindowInsets): Insets {
        val insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
        return convertToInsets(insets)
    }
}
