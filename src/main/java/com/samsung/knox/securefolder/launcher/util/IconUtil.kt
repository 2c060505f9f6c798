/*
 * Converts app icons between Drawable, Bitmap and PNG bytes, using the Context's resources and the
 * ShortcutManager icon size, both taken from Koin.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.ByteArrayOutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class IconUtil : KoinComponent {

    /**
     * Resolved on first decode, so a Context must be registered in Koin by then.
     */
    private val resources: Resources by lazy { get<Context>().resources }

    /**
     * decodeByteArray returns null for bytes it cannot read, and that null is passed on as the
     * drawable's bitmap.
     */
    fun byteArrayToDrawable(byteArray: ByteArray): Drawable =
        BitmapDrawable(resources, BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size))

    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the encoder ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Stretches the drawable to the largest shortcut icon size; a 48x48 drawable fills the whole
     * iconMaxWidth by iconMaxHeight bitmap, distorted if the aspect ratios differ.
     */
    fun toBitmapForAppIcon(drawable: Drawable): Bitmap {
        // Looked up from Koin on every call.
        val shortcutManager by inject<ShortcutManager>()
        val adaptiveIconWidth = shortcutManager.iconMaxWidth
        val adaptiveIconHeight = shortcutManager.iconMaxHeight
        return Bitmap.createBitmap(
            adaptiveIconWidth,
            adaptiveIconHeight,
            Bitmap.Config.ARGB_8888
        ).apply {
            val canvas = Canvas(this)
            drawable.setBounds(0, 0, adaptiveIconWidth, adaptiveIconHeight)
            drawable.draw(canvas)
        }
    }
}
