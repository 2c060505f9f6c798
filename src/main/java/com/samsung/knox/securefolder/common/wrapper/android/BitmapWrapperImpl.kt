/*
 * Passes bitmap creation and scaling straight to the platform Bitmap factories, so their sizing
 * rules and exceptions apply unchanged; for example, a zero width is rejected.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.graphics.Bitmap

class BitmapWrapperImpl : BitmapWrapper {

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun createScaledBitmap(
        src: Bitmap,
        width: Int,
        height: Int,
        filter: Boolean
    ): Bitmap? {
        return Bitmap.createScaledBitmap(src, width, height, filter)
    }
}
