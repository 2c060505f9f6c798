/*
 * An open RecyclerView that enables seslSetFillHorizontalPaddingEnabled when created and paints
 * rounded corners over its items after each draw. The corners are inset on both sides by
 * drawPadding, which defaults to 0.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.seslSetFillHorizontalPaddingEnabled
import com.samsung.knox.securefolder.common.R
import androidx.appcompat.util.SeslRoundedCorner

open class RoundedCornerRecyclerView : RecyclerView {
    var drawPadding = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Enabled once in the constructor, before any layout or draw pass, so it applies from the
        // first frame.
        seslSetFillHorizontalPaddingEnabled(true)
    }

    private val seslRoundedCorner: SeslRoundedCorner by lazy {
        val roundedCorner = SeslRoundedCorner(context)
        roundedCorner.setRoundedCorners(15)
        roundedCorner.setRoundedCornerColor(15, context.getColor(R.color.home_activity_background_color))
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The items are drawn first, so the corners overlay them; with the default drawPadding of
        // 0 the bounds are the full view.
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.drawRoundedCorner(bounds, canvas)
    }
}
