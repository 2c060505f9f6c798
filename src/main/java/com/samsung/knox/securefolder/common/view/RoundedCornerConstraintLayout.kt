/*
 * Paints rounded corners over a ConstraintLayout once its children are drawn, so the corners sit
 * on top of child content. There is no padding here: the corner bounds come from the canvas clip
 * on each draw.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.knox.securefolder.common.R
import androidx.appcompat.util.SeslRoundedCorner

open class RoundedCornerConstraintLayout : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Built lazily on the first draw, so the background color is read then; the corners passed to
     * setRoundedCorners are read back as the corner argument for the color.
     */
    private val seslRoundedCorner: SeslRoundedCorner by lazy {
        val roundedCorner = SeslRoundedCorner(context)
        roundedCorner.setRoundedCorners(15)
        roundedCorner.setRoundedCornerColor(roundedCorner.roundedCorners, context.getColor(R.color.home_activity_background_color))
        roundedCorner
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // getClipBounds writes the canvas's current clip into the corner bounds on every draw,
        // instead of using width and a padding.
        canvas.getClipBounds(seslRoundedCorner.roundedCornerBounds)
        seslRoundedCorner.drawRoundedCorner(canvas)
    }
}
