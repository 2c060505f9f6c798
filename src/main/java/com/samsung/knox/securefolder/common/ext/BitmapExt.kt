/*
 * Converts between Bitmaps and byte arrays: decoding reads the whole array with BitmapFactory, and
 * encoding writes lossless PNG, where the quality value has no effect.
 */
package com.samsung.knox.securefolder.common.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun ByteArray.toBitmap(): Bitmap {
    return BitmapFactory.decodeByteArray(this, 0, this.size)
}

fun Bitmap.toByteArray(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    return byteArrayOutputStream.toByteArray()
}
