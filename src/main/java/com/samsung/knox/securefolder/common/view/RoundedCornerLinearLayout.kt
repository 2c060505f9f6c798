/*
 * Abstract base that paints rounded corners over a SeslLinearLayoutCompat after its children. The
 * corner bounds are inset on both sides by drawPadding, which is read on every draw and defaults
 * to a dimension resource.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.SeslLinearLayoutCompat
import com.samsung.knox.securefolder.common.R
import androidx.appcompat.util.SeslRoundedCorner

open abstract class RoundedCornerLinearLayout : SeslLinearLayoutCompat {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val seslRoundedCorner: SeslRoundedCorner by lazy {
        val roundedCorner = SeslRoundedCorner(context)
        roundedCorner.setRoundedCorners(15)
        roundedCorner.setRoundedCornerColor(roundedCorner.roundedCorners, context.getColor(R.color.home_activity_background_color))
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // If drawPadding is 16 and the width is 1080, the corners are drawn on Rect(16, 0, 1064,
        // height).
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.drawRoundedCorner(bounds, canvas)
    }

    /**
     * Subclasses may override this, as NoPaddingRoundedCornerLinearLayout does with 0, to change
     * the inset used by dispatchDraw.
     */
    open var drawPadding = context.resources.getDimensionPixelSize(R.dimen.device_contents_default_margin)
}
