/*
 * Adds the inset rounded-corner overlay to a RecyclerView and lets callers pass a different corner
 * argument at runtime through setRoundedCorner.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.R

private val DRAW_PADDING = R.dimen.device_contents_default_margin

open class RoundedCornerRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val seslRoundedCorner by lazy { roundedCornerFor(this) }
    open var drawPadding = context.resources.getDimensionPixelSize(DRAW_PADDING)

    init {
        // Runs in the constructor, so the setting is in place before the first layout or draw.
        seslSetFillHorizontalPaddingEnabled(true)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val rect = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.k.set(rect)
        seslRoundedCorner.b(canvas)
    }

    /**
     * Reading seslRoundedCorner builds it first if needed, so the d(15) in roundedCornerFor always
     * runs before this d call; nothing here invalidates the view.
     */
    fun setRoundedCorner(corners: Int) {
        seslRoundedCorner.d(corners)
    }

    companion object {
        private fun roundedCornerFor(view: RoundedCornerRecyclerView) = m.b_2(view.context).apply {
            d(15)
            c(15, view.context.getColor(R.color.home_activity_background_color))
        }
    }
}
