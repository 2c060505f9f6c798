/*
 * Decodes encoded image bytes into square icon drawables for the launcher. One path wraps the
 * decoded bitmap directly in a FastBitmapDrawable sized iconSize by iconSize. The other path first
 * draws the decoded image scaled into a new square bitmap, paints a badge drawable over the full
 * area, and then wraps that composed bitmap.
 */
package com.samsung.knox.launcher.home.helper.graphic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.graphic.BitmapHelper
import com.samsung.knox.common.view.FastBitmapDrawable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BitmapHelperImpl : KoinComponent, BitmapHelper {

    private val tag = BitmapHelperImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))


    override fun createFastBitmapDrawable(
        byteArray: ByteArray,
        iconSize: Int,
        isSafeMode: Boolean,
        isDarkMode: Boolean
    ): FastBitmapDrawable {
        // The decoded bitmap keeps its own pixel size; only the drawable's width and height are
        // given as iconSize.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size).let {
            FastBitmapDrawable(
                it,
                iconSize,
                iconSize,
                isSafeMode,
                isDarkMode,

            )
        }
    }

    private fun createIconBitmap(
        byteArray: ByteArray, iconSize: Int,
        userBadge: Drawable,
    ): Bitmap {
        // A new ARGB_8888 bitmap starts fully transparent, so transparent parts of the source icon
        // stay transparent.
        var icon: Bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)

        Canvas(icon).apply {
            val packageIcon = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
            // A null source rect scales the whole decoded image into the square, for example 192
            // px down to 96 px; the filter flag smooths that scaling.
            drawBitmap(
                packageIcon,
                null,
                Rect(0, 0, iconSize, iconSize), Paint(Paint.FILTER_BITMAP_FLAG)
            )
            // The badge gets the same full-square bounds and is drawn after the icon, so it sits
            // on top of it.
            userBadge.setBounds(0, 0, iconSize, iconSize)
            userBadge.draw(this)
            // The source bitmap can be recycled here because its pixels have already been drawn
            // into icon.
            packageIcon.recycle()
        }
        return icon
    }

    /**
     * Unlike createFastBitmapDrawable, this path passes no safe-mode or dark-mode flags.
     */
    override fun createIconDrawable(
        byteArray: ByteArray,
        iconSize: Int,
        userBadge: Drawable
    ): Drawable {
        return FastBitmapDrawable(
            createIconBitmap(
                byteArray = byteArray,
                iconSize = iconSize,
                userBadge = userBadge
            ),
            iconSize,
            iconSize
        )
    }
}
