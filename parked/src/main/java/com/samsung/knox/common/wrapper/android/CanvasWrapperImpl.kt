/*
 * Creates a Canvas that draws into the given bitmap, which must be mutable.
 */
package com.samsung.knox.common.wrapper.android

import android.graphics.Bitmap
import android.graphics.Canvas

class CanvasWrapperImpl : CanvasWrapper {
    override fun createCanvas(bitmap: Bitmap): Canvas {
        return Canvas(bitmap)
    }
}
