/*
 * Turns an app icon into a white outline bitmap sized to a view, for use while dragging.
 * createDragOutline draws the decoded icon into a square bitmap. createIconDragOutline then
 * extracts two blurred alpha masks from it, clears the bitmap and redraws it as an outer halo with
 * the solid shape erased from the middle. getOutLineByteArray wraps that result as PNG bytes.
 */
package com.samsung.knox.securefolder.launcher.view.folder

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
import java.io.ByteArrayOutputStream

class DragOutLineUtil(private val context: Context, isNightMode: Boolean) {
    /**
     * Drawing the outer halo repeatedly stacks its alpha, so night mode gets three passes for a
     * brighter ring against dark backgrounds.
     */
    private val brightOutlineDrawCount = if (isNightMode) 3 else 1

    companion object {
        private const val BLUR_MASK_RADIUS = 2F
    }

    fun getOutLineByteArray(view: View, icon: ByteArray): ByteArray {
        val shadowBuilder = createDragOutline(view, icon)
        val bos = ByteArrayOutputStream()
        shadowBuilder.compress(Bitmap.CompressFormat.PNG, 100, bos)
        return bos.toByteArray()
    }

    fun createDragOutline(view: View, icon: ByteArray): Bitmap {
        // The square side is the smaller view dimension, e.g. a 120x100 view gives a 100x100
        // bitmap; a zero dimension makes createBitmap throw.
        val bitmapSize = Math.min(view.width, view.height)
        val background = BitmapDrawable(
            context.resources,
            BitmapFactory.decodeByteArray(icon, 0, icon.size),
        )

        val bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background.setBounds(0, 0, bitmapSize, bitmapSize)
        background.draw(canvas)
        createIconDragOutline(bitmap, canvas, Color.WHITE)

        canvas.setBitmap(null)
        return bitmap
    }

    private fun createIconDragOutline(srcDst: Bitmap, srcDstCanvas: Canvas, color: Int) {
        // extractAlpha writes here where its blurred result sits relative to the source; an outer
        // blur grows past the edges, so this offset must be used when drawing the mask back to
        // keep it aligned.
        val outerBlurOffset = IntArray(2)
        val outerBlurFilter = BlurMaskFilter(BLUR_MASK_RADIUS, BlurMaskFilter.Blur.OUTER)
        val outerBlur = calculateBlur(
            srcDst,
            createPaint(color, false),
            outerBlurOffset,
            outerBlurFilter
        )
        val innerBlurOffset = IntArray(2)
        val innerBlurFilter = BlurMaskFilter(BLUR_MASK_RADIUS, BlurMaskFilter.Blur.SOLID)
        val innerBlur = calculateBlur(
            srcDst,
            createPaint(color, false),
            innerBlurOffset,
            innerBlurFilter
        )
        // Both masks are taken before this clear; clearing first would leave nothing to extract.
        srcDstCanvas.setBitmap(srcDst)
        srcDstCanvas.drawColor(0, PorterDuff.Mode.CLEAR)

        drawBlur(
            srcDstCanvas,
            outerBlurOffset,
            outerBlur,
            createPaint(color, false),
            brightOutlineDrawCount
        )
        // The CLEAR-mode paint erases the solid shape plus its blur from over the halo, leaving
        // only the ring outside the icon's edge.
        drawBlur(srcDstCanvas, innerBlurOffset, innerBlur, createPaint(color, true), 1)
        srcDstCanvas.setBitmap(null)
        outerBlur.recycle()
        innerBlur.recycle()
    }

    private fun drawBlur(
        srcDstCanvas: Canvas,
        outerBlurOffset: IntArray,
        outerBlur: Bitmap,
        drawPaint: Paint,
        count: Int
    ) {
        for (i in 0 until count)
            srcDstCanvas.drawBitmap(
                outerBlur,
                outerBlurOffset[0].toFloat(),
                outerBlurOffset[1].toFloat(),
                drawPaint
            )
    }

    private fun calculateBlur(
        srcDst: Bitmap,
        paint: Paint,
        offset: IntArray,
        blurMaskFilter: BlurMaskFilter
    ): Bitmap {
        paint.maskFilter = blurMaskFilter
        return srcDst.extractAlpha(paint, offset)
    }

    private fun createPaint(color: Int, isErase: Boolean): Paint {
        val paint = Paint()
        paint.run {
            isFilterBitmap = true
            isAntiAlias = true
            if (isErase) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) else setColor(color)
        }
        return paint
    }
}
