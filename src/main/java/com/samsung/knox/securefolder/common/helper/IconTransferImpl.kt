/*
 * Converts icons between byte arrays, bitmaps and drawables. Drawables are built with the Context
 * resources obtained from Koin. Launcher icons are redrawn at the ShortcutManager's maximum icon
 * size. byteArrayToResizeIconByteArray chains these steps: it decodes the bytes, wraps them in a
 * BitmapDrawable, redraws the drawable at shortcut icon size and serialises the result with the
 * toByteArray extension.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.Context
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.samsung.knox.securefolder.common.ext.toByteArray

import java.io.ByteArrayOutputStream

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class IconTransferImpl : KoinComponent, IconTransfer {
    /**
     * Resolved lazily on first use, so a Context must be registered in Koin by then; after that
     * the same Resources is reused.
     */
    private val resources: Resources by lazy {
        get<Context>().resources
    }

    override fun byteArrayToBitmap(byteArray: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    override fun byteArrayToDrawable(byteArray: ByteArray): Drawable {
        return byteArrayToBitmap(byteArray).let {
            BitmapDrawable(resources, it)
        }
    }

    override fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        return ByteArrayOutputStream().let {
            // PNG is lossless, so the platform ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }
    }

    override fun resourceToDrawable(resourceId: Int): Drawable {
        // Passing a null theme means theme attributes in the drawable are not resolved.
        return resources.getDrawable(resourceId, null)
    }

    override fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // The target size is used exactly, so the aspect ratio changes when width and height are
        // not in the source's proportion; true turns on bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    override fun byteArrayToResizeIconByteArray(byteArray: ByteArray): ByteArray {
        return toByteArrayForAppIcon(byteArrayToDrawable(byteArray))
    }

    override fun toBitmapForAppIcon(drawable: Drawable): Bitmap {
        // Injected per call; iconMaxWidth and iconMaxHeight give the largest shortcut icon size in
        // pixels, which becomes the size of the output bitmap.
        val shortcutManager by inject<ShortcutManager>()
        val width = shortcutManager.iconMaxWidth
        val height = shortcutManager.iconMaxHeight
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            // The drawable is stretched to fill the whole canvas, ignoring its intrinsic size and
            // aspect ratio, and the new bounds stay set on the caller's drawable.
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
        }
    }

    override fun toByteArrayForAppIcon(drawable: Drawable): ByteArray {
        return toBitmapForAppIcon(drawable).toByteArray()
    }
}
