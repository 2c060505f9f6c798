/*
 * Draws rounded corners on top of a CoordinatorLayout's children, inset on both sides by
 * drawPadding, using a corner helper built on the first draw.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.knox.securefolder.common.R
import androidx.appcompat.util.SeslRoundedCorner

class RoundedCornerCoordinatorLayout : CoordinatorLayout {
    var drawPadding = 0
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val seslRoundedCorner: SeslRoundedCorner by lazy {
        val roundedCorner = SeslRoundedCorner(context)
        roundedCorner.setRoundedCorners(15)
        roundedCorner.setRoundedCornerColor(15, context.getColor(R.color.home_activity_background_color))
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // With width 1080 and drawPadding 24 the bounds are Rect(24, 0, 1056, height); the default
        // 0 spans the full width.
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.drawRoundedCorner(bounds, canvas)
    }
}
