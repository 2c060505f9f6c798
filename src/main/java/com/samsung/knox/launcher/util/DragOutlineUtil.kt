/*
 * Creates a nullable drag outline bitmap from a view and optional mask bytes.
 */
package com.samsung.knox.launcher.util

import android.graphics.Bitmap
import android.view.View

interface DragOutlineUtil {
    fun createDragOutline(item: View, maskBitmap: ByteArray?): Bitmap?
}
