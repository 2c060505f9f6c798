/*
 * Classifies the display by the pixel count of the maximum window bounds, and measures the current
 * window's width.
 */
package com.samsung.knox.launcher.util.ext

import com.samsung.knox.common.model.ResolutionType
import com.samsung.knox.common.wrapper.android.WindowManagerWrapper

fun WindowManagerWrapper.getResolutionType(): ResolutionType {
    val displaySize = this.maximumWindowMetrics.bounds
    val displayDensity = displaySize.width() * displaySize.height()
    return when {
        // Both of the first two ranges include HD_PLUS.value, but the first branch wins, so a
        // count equal to it yields HD_PLUS.
        displayDensity in 0..ResolutionType.HD_PLUS.value -> ResolutionType.HD_PLUS
        displayDensity in ResolutionType.HD_PLUS.value..ResolutionType.FHD.value -> ResolutionType.FHD
        else -> ResolutionType.WQHD
    }
}

fun WindowManagerWrapper.getWindowWidth(): Int {
    val windowMetrics = this.currentWindowMetrics.bounds
    return windowMetrics.right - windowMetrics.left
}
