/*
 * Declares operations that turn encoded icon bytes into drawables, including badged and disabled
 * variants, and that derive disabled shortcut bytes.
 */
package com.samsung.knox.securefolder.common.helper.graphic

import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.view.FastBitmapDrawable

interface BitmapHelper {
    /**
     * The input bytes here are non-nullable, unlike the inputs of the other builders.
     */
    fun createFastBitmapDrawable(byteArray: ByteArray, iconSize: Int, isSafeMode: Boolean, isDarkMode: Boolean): FastBitmapDrawable?
    fun createIconDrawable(byteArray: ByteArray?, iconSize: Int, userBadge: Drawable?): Drawable?
    fun createIconDisableDrawable(byteArray: ByteArray?, iconSize: Int, userBadge: Drawable?): Drawable?

    fun createShortcutDisableByteArray(byteArray: ByteArray?): ByteArray?
}
