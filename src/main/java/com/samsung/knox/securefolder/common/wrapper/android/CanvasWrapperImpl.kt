/*
 * Creates a Canvas backed by the bitmap, so drawing edits its pixels.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.graphics.Bitmap
import android.graphics.Canvas

class CanvasWrapperImpl : CanvasWrapper {

    override fun createCanvas(bitmap: Bitmap): Canvas {
        return Canvas(bitmap)
    }
}
