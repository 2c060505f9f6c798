/*
 * Takes display values from the Koin-supplied Context: heightPixels uses metrics cached on first
 * read, while dpToPx fetches current metrics on each call, so 16 dp at density 2 gives 32 px.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DisplayMetricsWrapperImpl : DisplayMetricsWrapper, KoinComponent {
    val displayMetrics: DisplayMetrics by lazy { get<Context>().resources.displayMetrics }

    override val heightPixels: Int
        get() = displayMetrics.heightPixels

    override fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            get<Context>().resources.displayMetrics
        )
}
