/*
 * Paints a rounded-corner overlay on top of a frame layout's children; the corner object is built
 * lazily on first draw and gets a fresh rectangle on every dispatchDraw.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.knox.common.R

private val DRAW_PADDING = R.dimen.device_contents_default_margin

open class RoundedCornerFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val seslRoundedCorner by lazy { roundedCornerFor(this) }

    var drawPadding = context.resources.getDimensionPixelSize(DRAW_PADDING)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Inset left and right by drawPadding at full height: width 1080 and padding 24 give
        // Rect(24, 0, 1056, height).
        val rect = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.k.set(rect)
        seslRoundedCorner.b(canvas)
    }

    companion object {
        private fun roundedCornerFor(layout: RoundedCornerFrameLayout) = m.b_2(layout.context).apply {
            d(15)
            c(j, layout.context.getColor(R.color.home_activity_background_color))
        }
    }
}
