/*
 * Draws the rounded-corner overlay over a nested scroll view's content, sizing it from the canvas
 * clip rather than from the view's width and height.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.samsung.knox.common.R

class RoundedCornerNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    private val seslRoundedCorner by lazy { roundedCornerFor(this) }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // getClipBounds fills the given Rect with the clip in canvas coordinates, which follow the
        // scroll offset.
        canvas.getClipBounds(seslRoundedCorner.k)
        seslRoundedCorner.b(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set after inflation, so this overrides any focusable attribute given in XML.
        isFocusable = false
    }

    companion object {
        private fun roundedCornerFor(view: RoundedCornerNestedScrollView) = m.b_2(view.context).apply {
            d(15)
            c(15, view.context.getColor(R.color.home_activity_background_color))
        }
    }
}
