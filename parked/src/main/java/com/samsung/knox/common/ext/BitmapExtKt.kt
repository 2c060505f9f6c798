/*
 * Converts between raw image bytes and Bitmap objects.
 */
package com.samsung.knox.common.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream

fun ByteArray.toBitmap(): Bitmap {
    val bitmap = BitmapFactory.decodeByteArray(this, 0, this.size)
    return bitmap
}

fun Bitmap.toByteArray():ByteArray{
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality value of 100 has no effect on the output.
    this.compress(Bitmap.CompressFormat.PNG, 100, baos)
    return baos.toByteArray()
}
