/*
 * Reads the navigation-bar insets from a platform WindowInsets and copies their four edges into
 * the launcher's own Insets model.
 */
package com.samsung.knox.launcher.wrapper

import android.view.WindowInsets

class WindowInsetsWrapperImpl : WindowInsetsWrapper {
    private fun convertToInsets(insets: android.graphics.Insets): com.samsung.knox.launcher.model.Insets {
        return with(insets) {
            com.samsung.knox.launcher.model.Insets(
                left,
                top,
                right,
                bottom
            )
        }
    }

    override fun getNavigationBars(windowInsets: WindowInsets): com.samsung.knox.launcher.model.Insets {
        // WindowInsets.Type and getInsets by type require API level 30 or newer.
        return convertToInsets(windowInsets.getInsets(WindowInsets.Type.navigationBars()))
    }
}
