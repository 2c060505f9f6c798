package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.knox.securefolder.common.R
import q.b_2

open class RoundedCornerFrameLayout : FrameLayout {
    var drawPadding = 0
    var roundedCornerColor = context.getColor(R.color.home_activity_background_color)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Lazy, so roundedCornerColor is read at first draw; setting it after that leaves the colour
     * already passed in unchanged.
     */
    private val seslRoundedCorner: b_2 by lazy {
        val roundedCorner = b_2(context, 0)
        roundedCorner.f(15)
        roundedCorner.e(roundedCorner.j, roundedCornerColor)
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Inset on both sides, full height: width 720 with drawPadding 16 gives Rect(16, 0, 704,
        // height).
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.b(bounds, canvas)
    }
}
