/*
 * Extension forms of the PNG round trip in IconUtil, usable without a Koin instance: encode a
 * Bitmap to bytes and decode them back.
 */
@file:JvmName("IconUtilKt")

package com.samsung.knox.securefolder.launcher.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun Bitmap.toByteArray(): ByteArray {
    val stream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 100, stream)
    return stream.toByteArray()
}

fun ByteArray.toBitmap(): Bitmap =
    BitmapFactory.decodeByteArray(this, 0, this.size)
