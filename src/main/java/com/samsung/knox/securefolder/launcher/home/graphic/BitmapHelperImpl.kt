/*
 * Turns encoded image bytes into square icon bitmaps and wraps them in FastBitmapDrawable, or
 * re-encodes them to bytes. The plain and dimmed paths draw the decoded image scaled into a fresh
 * ARGB_8888 canvas, optionally tinted with the dim colour, then draw a badge drawable over it and
 * recycle the decoded source. Koin supplies the History logger, the ShortcutManager that fixes the
 * shortcut icon size, and the Context that supplies the dim colour. The size and colour are
 * resolved lazily on first use.
 */
package com.samsung.knox.securefolder.launcher.home.graphic

import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.toByteArray
import com.samsung.knox.securefolder.common.helper.graphic.BitmapHelper
import com.samsung.knox.securefolder.common.view.FastBitmapDrawable
import com.samsung.knox.securefolder.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BitmapHelperImpl : KoinComponent, BitmapHelper {

    private val tag = "BitmapHelperImpl"

    private val history: History by inject(named("launcherHistory"))

    /**
     * Only createShortcutDisableByteArray reads this, so the ShortcutManager is not looked up
     * until that method runs.
     */
    private val iconSize: Int by lazy {
        get<ShortcutManager>().iconMaxWidth
    }

    /**
     * With SRC_ATOP this colour is blended onto each pixel while the pixel's own alpha is kept, so
     * transparent areas stay transparent.
     */
    private val dimColor: Int by lazy {
        get<Context>().getColor(R.color.icon_dim)
    }

    private fun createDimIconBitmap(
        byteArray: ByteArray,
        iconSize: Int,
        userBadge: Drawable
    ): Bitmap {
        // Output is always iconSize square; a null source rect scales the whole decode into it, so
        // a 96px image with iconSize 144 is enlarged 1.5 times.
        val localBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(localBitmap)
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray!!.size)
        val paint = Paint().apply {
            colorFilter = PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
        }
        canvas.drawBitmap(bitmap, null, Rect(0, 0, iconSize, iconSize), paint)
        // Setting the filter changes the caller's badge drawable itself, and the dim tint stays on
        // it after this call.
        userBadge.apply {
            setBounds(0, 0, iconSize, iconSize)
            colorFilter = PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
            draw(canvas)
        }
        // Only localBitmap is returned, so the decoded source is freed here.
        bitmap.recycle()
        return localBitmap
    }

    private fun createIconBitmap(byteArray: ByteArray, iconSize: Int, userBadge: Drawable): Bitmap {
        val localBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(localBitmap)
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        canvas.drawBitmap(
            bitmap,
            null,
            Rect(0, 0, iconSize, iconSize),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        userBadge.apply {
            setBounds(0, 0, iconSize, iconSize)
            // Clears any dim filter an earlier createDimIconBitmap call left on the same badge
            // drawable.
            colorFilter = null
            draw(canvas)
        }
        bitmap.recycle()
        return localBitmap
    }

    override fun createFastBitmapDrawable(
        byteArray: ByteArray,
        iconSize: Int,
        isSafeMode: Boolean,
        isDarkMode: Boolean
    ): FastBitmapDrawable {
        // There is no rescaling or badge here; the decode is handed over as-is with iconSize as
        // both dimensions.
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        return FastBitmapDrawable(bitmap, iconSize, iconSize, isSafeMode, isDarkMode)
    }

    /**
     * Both nullable arguments are forced with !!, so a null throws NullPointerException before any
     * drawing.
     */
    override fun createIconDisableDrawable(
        byteArray: ByteArray?,
        iconSize: Int,
        userBadge: Drawable?
    ): Drawable =
        FastBitmapDrawable(createDimIconBitmap(byteArray!!, iconSize, userBadge!!), iconSize, iconSize)

    override fun createIconDrawable(byteArray: ByteArray?, iconSize: Int, userBadge: Drawable?): Drawable =
        FastBitmapDrawable(createIconBitmap(byteArray!!, iconSize, userBadge!!), iconSize, iconSize)

    /**
     * Size comes from the ShortcutManager maximum icon width, not from the caller, and no badge is
     * drawn.
     */
    override fun createShortcutDisableByteArray(byteArray: ByteArray?): ByteArray {
        history.d(tag, "createShortcutDisableByteArray() - iconSize[$iconSize]")
        val localBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(localBitmap)
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray!!.size)
        val paint = Paint().apply {
            colorFilter = PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
        }
        canvas.drawBitmap(bitmap, null, Rect(0, 0, iconSize, iconSize), paint)
        bitmap.recycle()
        // The bitmap is freed only after encoding, since the caller receives bytes alone.
        return localBitmap.toByteArray().also {
            localBitmap.recycle()
        }
    }

}
