/*
 * Contract for creating blank bitmaps and scaled copies; scaling may return null.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.graphics.Bitmap

interface BitmapWrapper {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap

    fun createScaledBitmap(
        src: Bitmap, width: Int, height: Int, filter: Boolean
    ): Bitmap?
}
