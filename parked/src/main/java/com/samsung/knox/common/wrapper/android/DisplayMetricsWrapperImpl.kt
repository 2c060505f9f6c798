/*
 * Converts dp to pixels and reports the screen height, using display metrics from the
 * Koin-provided Context.
 */
package com.samsung.knox.common.wrapper.android

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

class DisplayMetricsWrapperImpl : DisplayMetricsWrapper, KoinComponent {

    /**
     * The metrics are cached on first access, so heightPixels keeps them after later changes,
     * while dpToPx reads fresh metrics on each call.
     */
    val displayMetrics: DisplayMetrics by lazy { get<Context>().resources.displayMetrics }

    /**
     * At a density of 2.0, 8dp becomes 16 pixels.
     */
    override fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            get<Context>().resources.displayMetrics
        )
    }

    override val heightPixels: Int
        get() = displayMetrics.heightPixels

}
