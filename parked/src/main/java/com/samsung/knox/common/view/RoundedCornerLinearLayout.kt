/*
 * Same overlay as the frame layout variant, on a SeslLinearLayoutCompat, with drawPadding open so
 * subclasses can override the inset.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.SeslLinearLayoutCompat
import com.samsung.knox.common.R

private val DRAW_PADDING = R.dimen.device_contents_default_margin

open class RoundedCornerLinearLayout(context: Context, attrs: AttributeSet?) :
    SeslLinearLayoutCompat(context, attrs) {
    private val seslRoundedCorner by lazy { roundedCornerFor(this) }
    /**
     * DRAW_PADDING holds a dimension resource id, and getDimensionPixelSize turns it into whole
     * pixels once, at construction.
     */
    open var drawPadding = context.resources.getDimensionPixelSize(DRAW_PADDING)

    override fun dispatchDraw(canvas: Canvas) {
        // Children are painted first, so anything drawn afterwards on this canvas lands on top of
        // them.
        super.dispatchDraw(canvas)

        val rect = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.k.set(rect)
        seslRoundedCorner.b(canvas)
    }

    companion object {
        private fun roundedCornerFor(layout: RoundedCornerLinearLayout) = m.b_2(layout.context).apply {
            d(15)
            c(j, layout.context.getColor(R.color.home_activity_background_color))
        }
    }
}
