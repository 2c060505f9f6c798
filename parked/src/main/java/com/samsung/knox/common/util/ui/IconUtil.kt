/*
 * Declares conversions among drawable resources, Drawable, Bitmap and ByteArray forms of icons,
 * plus bitmap resizing and app-icon-specific conversions.
 */
package com.samsung.knox.common.util.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface IconUtil {
    fun resourceToDrawable(resourceId: Int): Drawable
    fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray
    fun byteArrayToDrawable(byteArray: ByteArray): Drawable
    fun byteArrayToResizeIconByteArray(byteArray: ByteArray): ByteArray
    fun byteArrayToBitmap(byteArray: ByteArray): Bitmap
    fun toBitmapForAppIcon(drawable: Drawable): Bitmap
    fun toByteArrayForAppIcon(drawable: Drawable): ByteArray
}
