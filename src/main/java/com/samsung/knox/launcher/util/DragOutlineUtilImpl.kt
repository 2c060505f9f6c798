/*
 * Builds a drag outline bitmap for a view. The icon bytes are decoded and drawn into a square
 * ARGB_8888 bitmap, which is then turned in place into a white blurred outline. Two alpha masks,
 * an outer blur and a solid blur, are extracted from the drawn icon before the bitmap is cleared.
 * The outer mask is drawn in white and the solid mask with a CLEAR paint, and both masks are
 * recycled once drawn.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.view.View

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DragOutlineUtilImpl : DragOutlineUtil, KoinComponent {

    companion object {}

    override fun createDragOutline(view: View, icon: ByteArray?): Bitmap {
        val context: Context = get()
        // The square side is the smaller view dimension, e.g. 120 by 150 gives 120 by 120; a zero
        // width or height makes Bitmap.createBitmap throw.
        val iconWidth = Math.min(view.width, view.height)
        val iconHeight = iconWidth
        // A null icon yields no decoded bitmap, and bytes that are not a decodable image make
        // decodeByteArray return null.
        val iconBitmap = icon?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val iconDrawable = BitmapDrawable(context.resources, iconBitmap)
        val bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        iconDrawable.setBounds(0, 0, iconWidth, iconHeight)
        iconDrawable.draw(canvas)
        val color = Color.WHITE
        createIconDragOutline(bitmap, canvas, color)
        // Detaches the canvas from the returned bitmap so it holds no further reference to it.
        canvas.setBitmap(null)

        return bitmap
    }

    private fun calculateBlur(
        sourceBitmap: Bitmap,
        paint: Paint,
        outerBlurOffset: IntArray,
        blurFilter: BlurMaskFilter
    ): Bitmap {
        paint.maskFilter = blurFilter
        // extractAlpha returns an alpha-only copy shaped by the blur filter and writes into the
        // offset array the x and y at which it must be drawn to line up with the source; these can
        // be negative when the blur spreads past the edges.
        return sourceBitmap.extractAlpha(paint, outerBlurOffset)
    }

    // Replaces the bitmap content with an outline: the outer blur is drawn, then the solid shape is cleared out of it.
    private fun createIconDragOutline(bitmap: Bitmap, canvas: Canvas, color: Int) {
        val outerBlurOffset = IntArray(2)

        val blurRadius = 2f
        val outerBlurFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER)
        // Both masks are extracted while the bitmap still holds the icon; clearing it first would
        // leave nothing to blur.
        val outerBlurAlphaBitmap: Bitmap =
            calculateBlur(bitmap, createPaint(color, false), outerBlurOffset, outerBlurFilter)

        val innerBlurOffset = IntArray(2)
        val innerBlurFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID)
        val solidBlurAlphaBitmap: Bitmap =
            calculateBlur(bitmap, createPaint(color, false), innerBlurOffset, innerBlurFilter)

        canvas.setBitmap(bitmap)
        // Clearing with CLEAR empties every pixel, so only the masks drawn below remain.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)

        // An alpha-only bitmap is drawn in the paint's colour, so this mask comes out white at its
        // offset.
        drawBlur(canvas, outerBlurOffset, outerBlurAlphaBitmap, createPaint(color, false), 1)

        // Drawn last with the CLEAR paint, which erases where the solid mask covers instead of
        // adding colour; drawing it first would clear an already empty canvas.
        drawBlur(
            canvas,
            innerBlurOffset,
            solidBlurAlphaBitmap,
            createPaint(color, true),
            1
        )

        canvas.setBitmap(null)

        // Both masks are used only here, so their pixel memory is released right away.
        outerBlurAlphaBitmap.recycle()
        solidBlurAlphaBitmap.recycle()
    }

    private fun createPaint(color: Int, setXermodeClear: Boolean): Paint {
        val paint = Paint()
        paint.apply {
            isFilterBitmap = true
            isAntiAlias = true
        }
        // When clearing, no colour is set because the CLEAR mode ignores it; filtering and
        // anti-aliasing apply in both cases.
        if (setXermodeClear) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        } else {
            paint.color = color
        }

        return paint
    }

    private fun drawBlur(
        canvas: Canvas, blurOffset: IntArray, blurAlphaBitmap: Bitmap, paint: Paint,
        numBlurs: Int
    ) {
        // Draws the mask numBlurs times at the stored offset; both calls pass 1, so each mask is
        // drawn once.
        for (i in 0 until numBlurs) {
            canvas.drawBitmap(
                blurAlphaBitmap,
                blurOffset[0].toFloat(),
                blurOffset[1].toFloat(),
                paint
            )
        }
    }

}
