/*
 * Turns encoded icon bytes into square icon drawables or bytes, either plain or dimmed. The
 * private builders decode the bytes, scale them into an ARGB_8888 square, draw the user badge over
 * the same bounds and recycle the decoded source. The public methods wrap the result in
 * FastBitmapDrawable.
 */
package com.samsung.knox.launcher.home.graphic

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.toByteArray
import com.samsung.knox.common.helper.graphic.BitmapHelper
import com.samsung.knox.common.view.FastBitmapDrawable
import com.samsung.knox.launcher.R

class BitmapHelperImpl : KoinComponent, BitmapHelper {
    private val tag = "BitmapHelperImpl"
    private val history: History by inject(named("launcherHistory"))
    /**
     * Read lazily from the Koin Context. Only createShortcutDisableByteArray uses it, because the
     * other builders take an iconSize parameter that shadows it.
     */
    private val iconSize: Int by lazy<Int> {
        getKoin().get<Context>().resources.getDimensionPixelSize(R.dimen.icon_size)
    }
    private val dimColor: Int by lazy<Int> {
        getKoin().get<Context>().getColor(R.color.icon_dim)
    }

    /**
     * Like createIconBitmap, but the icon and the badge are both tinted with dimColor.
     */
    private fun createDimIconBitmap(
        byteArray: ByteArray,
        iconSize: Int,
        userBadge: Drawable
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)


        // 아이콘용 Paint (비트맵 그리기용)
        val iconPaint = Paint().apply {
            // SRC_ATOP tints only pixels that have alpha, so transparent corners stay transparent.
            colorFilter = PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
        }
        // A null source rect scales the whole image to fill the square; for example, a 192x192
        // image with iconSize 96 is halved.
        canvas.drawBitmap(
            image,
            null,
            Rect(0, 0, iconSize, iconSize),
            iconPaint
        )

        // 배지용 (Drawable 색할용)
        userBadge.setBounds(0, 0, iconSize, iconSize)
        // Sets the filter on the caller's drawable itself, so it is still there after this method
        // returns.
        userBadge.colorFilter = PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
        userBadge.draw(canvas)

        // Only the composed bitmap is returned, so the decoded source is freed here.
        image.recycle()
        return bitmap
    }

    private fun createIconBitmap(
        byteArray: ByteArray,
        iconSize: Int,
        userBadge: Drawable
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)

        // FILTER_BITMAP_FLAG smooths the scaled image.
        canvas.drawBitmap(
            image,
            null,
            Rect(0, 0, iconSize, iconSize),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        userBadge.setBounds(0, 0, iconSize, iconSize)
        // Clears any dim filter that createDimIconBitmap may have left on this same badge
        // drawable.
        userBadge.colorFilter = null
        userBadge.draw(canvas)
        image.recycle()
        return bitmap
    }

    /**
     * Decodes straight into FastBitmapDrawable with no badge, passing the safe mode and dark mode
     * flags through.
     */
    override fun createFastBitmapDrawable(
        byteArray: ByteArray,
        iconSize: Int,
        isSafeMode: Boolean,
        isDarkMode: Boolean
    ): FastBitmapDrawable = FastBitmapDrawable(
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size), iconSize, iconSize, isSafeMode, isDarkMode
    )

    override fun createIconDisableDrawable(
        byteArray: ByteArray,
        iconSize: Int,
        userBadge: Drawable
    ): Drawable = FastBitmapDrawable(createDimIconBitmap(byteArray, iconSize, userBadge), iconSize, iconSize)


    override fun createIconDrawable(byteArray: ByteArray, iconSize: Int, userBadge: Drawable): Drawable =
        FastBitmapDrawable(createIconBitmap(byteArray, iconSize, userBadge), iconSize, iconSize)

    /**
     * Returns dimmed bytes rather than a drawable, and draws no badge.
     */
    override fun createShortcutDisableByteArray(byteArray: ByteArray): ByteArray {
        val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)

        val iconPaint = Paint().apply {
            colorFilter = PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP)
        }
        canvas.drawBitmap(
            image,
            null,
            Rect(0, 0, iconSize, iconSize),
            iconPaint
        )
        image.recycle()
        // Encoded before recycling, because a recycled bitmap can no longer be read.
        val result = bitmap.toByteArray()
        bitmap.recycle()
        return result
    }
}
