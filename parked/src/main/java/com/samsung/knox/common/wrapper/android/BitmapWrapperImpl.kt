/*
 * Sends bitmap creation and scaling to the static Bitmap factory methods behind an interface.
 */
package com.samsung.knox.common.wrapper.android

import android.graphics.Bitmap

class BitmapWrapperImpl : BitmapWrapper {
    override fun createScaledBitmap(
        src: Bitmap,
        width: Int,
        height: Int,
        filter: Boolean
    ): Bitmap {
        // When filter is true, the scaled result is smoothed with bilinear filtering.
        return Bitmap.createScaledBitmap(src, width, height, filter)
    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

}
