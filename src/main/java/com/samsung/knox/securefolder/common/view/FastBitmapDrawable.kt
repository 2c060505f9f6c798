/*
 * Drawable that paints one bitmap with a shared Paint, either unscaled at the bounds' top-left or
 * stretched to fill the bounds. Its intrinsic and minimum sizes come from the bitmap, or from a
 * size passed to a secondary constructor when that size differs in width. In that case it always
 * scales with filtering, and in safe mode it also applies a grey, faded colour filter.
 */
package com.samsung.knox.securefolder.common.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class FastBitmapDrawable(private val bitmap: Bitmap?) : Drawable() {
    private val paint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var alpha = 255
    // 1: draw unscaled when the bounds match the bitmap size, 0: always scale to the bounds
    private var mode = 1
    /**
     * These stay 0 when the bitmap is null, so the drawable then reports a zero size.
     */
    private var width = 0
    private var height = 0
    private var disabledColorFilter: ColorFilter? = null

    init {
        if (bitmap != null) {
            width = bitmap.width
            height = bitmap.height
        }
    }

    /**
     * Set a grayscale disable color filter that changes each red, green and blue value
     * to x * 0.5 + 127.5 and lowers the alpha.
     */
    private fun setDisableColorFilter(isDarkMode: Boolean) {
        val halfColor = ColorMatrix()
        val monochromeColor = ColorMatrix()
        monochromeColor.setSaturation(0.0f)

        halfColor.array[0] = 0.5f
        halfColor.array[6] = 0.5f
        halfColor.array[12] = 0.5f
        halfColor.array[4] = 127.5f
        halfColor.array[9] = 127.5f
        halfColor.array[14] = 127.5f
        // Index 18 scales alpha, by 0.254 in dark mode and 0.54 otherwise.
        halfColor.array[18] = if (isDarkMode) 0.254f else 0.54f

        // preConcat makes halfColor apply before the desaturation, so each channel is first pulled
        // toward the middle and then turned grey.
        monochromeColor.preConcat(halfColor)
        disabledColorFilter = ColorMatrixColorFilter(monochromeColor)
        paint.colorFilter = disabledColorFilter
    }

    override fun draw(canvas: Canvas) {
        bitmap?.let {
            // A null or recycled bitmap draws nothing, which avoids the exception that drawing a
            // recycled bitmap raises.
            if (!it.isRecycled) {
                val bounds = bounds
                // Example: a 48x48 bitmap in 48x48 bounds with mode 1 is copied pixel for pixel;
                // in 64x64 bounds, or with mode 0, it is stretched.
                if (mode == 1 && bounds.width() == width && bounds.height() == height) {
                    // Draw without scaling
                    canvas.drawBitmap(it, bounds.left.toFloat(), bounds.top.toFloat(), paint)
                } else {
                    // Draw with scaling
                    canvas.drawBitmap(it, null, bounds, paint)
                }
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // No op
    }

    /**
     * Filtering and antialiasing are switched on or off together.
     */
    override fun setFilterBitmap(value: Boolean) {
        paint.isFilterBitmap = value
        paint.isAntiAlias = value
    }

    override fun getOpacity(): Int {
        // Always translucent
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    override fun getMinimumWidth(): Int {
        return width
    }

    override fun getMinimumHeight(): Int {
        return height
    }

    override fun getAlpha(): Int {
        return alpha
    }

    companion object {}

    /**
     * Only the width is compared. For a 96-wide bitmap and width 48, the drawable reports 48 by
     * the given height and always scales. If the widths match, the given size is ignored and the
     * bitmap's own size stays.
     */
    constructor(b: Bitmap?, width: Int, height: Int) : this(b) {
        b?.let {
            if (it.width != width) {
                mode = 0
                this.width = width
                this.height = height
                setFilterBitmap(true)
            }
        }
    }

    /**
     * Same size rule as above; the safe-mode filter is applied only when the widths differ, so a
     * bitmap already at the requested width is drawn without it.
     */
    constructor(b: Bitmap?, width: Int, height: Int, isSafeMode: Boolean, isDarkMode: Boolean) : this(b) {
        b?.let {
            if (it.width != width) {
                mode = 0
                this.width = width
                this.height = height
                setFilterBitmap(true)
                if (isSafeMode) {
                    setDisableColorFilter(isDarkMode)
                }
            }
        }
    }
}
