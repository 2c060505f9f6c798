/*
 * Draws a SeslRoundedCorner over a constraint layout's children, bounded by the canvas clip and
 * colored with home_activity_background_color, passing 3 as the corner set rather than the 15 used
 * by the other rounded views.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.util.SeslRoundedCorner
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.knox.common.R

class RoundedTopCornerConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val seslRoundedCorner by lazy { roundedCornerFor(this) }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        canvas.getClipBounds(seslRoundedCorner.roundedCornerBounds)
        seslRoundedCorner.drawRoundedCorner(canvas)
    }

    companion object {
        private fun roundedCornerFor(layout: RoundedTopCornerConstraintLayout) = SeslRoundedCorner(layout.context).apply {
            setRoundedCorners(3)
            // roundedCorners reads back the value just set, so the color goes to the same corners
            // passed to setRoundedCorners.
            setRoundedCornerColor(roundedCorners, layout.context.getColor(R.color.home_activity_background_color))
        }
    }
}
