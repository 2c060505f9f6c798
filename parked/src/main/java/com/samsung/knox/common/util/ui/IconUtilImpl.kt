/*
 * Converts icon images between PNG-encoded byte arrays, bitmaps and drawables, and redraws a
 * drawable at the largest icon size that ShortcutManager reports. The conversions chain together:
 * byteArrayToResizeIconByteArray decodes bytes into a bitmap, wraps it in a drawable, draws that
 * onto a new canvas at the maximum icon width and height, and encodes the result again. Context
 * resources and ShortcutManager both come from Koin, so they must be registered before these
 * methods run.
 */
package com.samsung.knox.common.util.ui

import org.koin.core.component.KoinComponent
import android.content.Context
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.samsung.knox.common.ext.toByteArray
import java.io.ByteArrayOutputStream

class IconUtilImpl : KoinComponent, IconUtil {

    /**
     * Looked up on first use, not at construction.
     */
    private val resources: Resources by lazy {
        getKoin().get<Context>().resources
    }

    override fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        return ByteArrayOutputStream().apply {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
        }.toByteArray()
    }

    override fun byteArrayToBitmap(byteArray: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    override fun byteArrayToDrawable(byteArray: ByteArray): Drawable {
        // Passing resources lets the drawable take the device's display density.
        return BitmapDrawable(resources, byteArrayToBitmap(byteArray))
    }

    override fun byteArrayToResizeIconByteArray(byteArray: ByteArray): ByteArray {
        // A 512x512 PNG comes back redrawn at iconMaxWidth x iconMaxHeight, for example 192x192,
        // whatever its original size.
        return toByteArrayForAppIcon(byteArrayToDrawable(byteArray))
    }

    override fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // The true flag turns on bilinear filtering, which gives a smoother result when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    override fun resourceToDrawable(resourceId: Int): Drawable {
        return resources.getDrawable(resourceId, null)
    }

    override fun toBitmapForAppIcon(drawable: Drawable): Bitmap {
        // This lazy delegate is local, so every call asks Koin again on the first read below.
        val shortcutManager: ShortcutManager by lazy {
            getKoin().get<ShortcutManager>()
        }
        val width = shortcutManager.iconMaxWidth
        val height = shortcutManager.iconMaxHeight
        // ARGB_8888 keeps the alpha channel, so transparent icon areas stay transparent.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds fill the whole bitmap, so the drawable is stretched to the icon size whatever
        // its own size or aspect ratio.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun toByteArrayForAppIcon(drawable: Drawable): ByteArray {
        return toBitmapForAppIcon(drawable).toByteArray()
    }

}
