/*
 * Contract for screen height in pixels and dp-to-pixel conversion.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface DisplayMetricsWrapper {
    val heightPixels: Int

    fun dpToPx(dp: Float): Float;
}
