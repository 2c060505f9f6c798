package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.knox.securefolder.common.R
import q.b_2

class RoundedCornerCoordinatorLayout : CoordinatorLayout {
    var drawPadding = 0
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Built on first draw, not at construction, so the colour resource is read once at that point.
     */
    private val seslRoundedCorner: b_2 by lazy {
        val roundedCorner = b_2(context, 0)
        roundedCorner.f(15)
        roundedCorner.e(15, context.getColor(R.color.home_activity_background_color))
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Inset on both sides, full height: width 1080 with drawPadding 24 gives Rect(24, 0, 1056,
        // height).
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.b(bounds, canvas)
    }
}
