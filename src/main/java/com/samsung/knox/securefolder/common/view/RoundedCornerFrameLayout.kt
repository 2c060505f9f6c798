/*
 * Draws rounded corners over a FrameLayout's children, inset on both sides by drawPadding, in a
 * color callers can set. The class is open for subclassing.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.knox.securefolder.common.R
import androidx.appcompat.util.SeslRoundedCorner

open class RoundedCornerFrameLayout : FrameLayout {
    var drawPadding = 0
    /**
     * Read only when the lazy corner helper is built on the first draw, so a change made after
     * that does not recolor the corners.
     */
    var roundedCornerColor = context.getColor(R.color.home_activity_background_color)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val seslRoundedCorner: SeslRoundedCorner by lazy {
        val roundedCorner = SeslRoundedCorner(context)
        roundedCorner.setRoundedCorners(15)
        roundedCorner.setRoundedCornerColor(roundedCorner.roundedCorners, roundedCornerColor)
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // With drawPadding 0 the corners are drawn on the full view, for example Rect(0, 0, 720,
        // height) for a width of 720.
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.drawRoundedCorner(bounds, canvas)
    }
}
