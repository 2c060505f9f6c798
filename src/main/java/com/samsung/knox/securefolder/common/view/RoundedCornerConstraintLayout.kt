package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.knox.securefolder.common.R
import q.b_2

open class RoundedCornerConstraintLayout : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val seslRoundedCorner: b_2 by lazy {
        val roundedCorner = b_2(context, 0)
        roundedCorner.f(15)
        roundedCorner.e(roundedCorner.j, context.getColor(R.color.home_activity_background_color))
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first, so whatever the next calls paint on the canvas goes over them.
        super.dispatchDraw(canvas)
        // getClipBounds writes the canvas's current clip into k on every draw, instead of using
        // width and a padding.
        canvas.getClipBounds(seslRoundedCorner.k)
        seslRoundedCorner.d(canvas)
    }
}
