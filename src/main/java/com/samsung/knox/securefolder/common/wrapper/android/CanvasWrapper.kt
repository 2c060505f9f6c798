/*
 * Contract for creating a Canvas that draws into a given bitmap.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.graphics.Bitmap
import android.graphics.Canvas

interface CanvasWrapper {

    fun createCanvas(bitmap: Bitmap): Canvas
}
