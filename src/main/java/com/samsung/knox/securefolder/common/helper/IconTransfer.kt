/*
 * Contract for converting app icons between byte arrays, bitmaps, drawables and resource ids, with
 * resizing. Implementations choose the encoding and target sizes.
 */
package com.samsung.knox.securefolder.common.helper

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface IconTransfer {
    fun byteArrayToResizeIconByteArray(icon: ByteArray): ByteArray

    fun bitmapToByteArray(icon: Bitmap): ByteArray

    fun byteArrayToBitmap(bytearray: ByteArray): Bitmap

    fun byteArrayToDrawable(bytearray: ByteArray): Drawable

    fun resourceToDrawable(resource: Int): Drawable

    fun toByteArrayForAppIcon(drawable: Drawable): ByteArray

    fun toBitmapForAppIcon(drawable: Drawable): Bitmap

    fun resizeBitmap(src: Bitmap, width: Int, height: Int): Bitmap
}
