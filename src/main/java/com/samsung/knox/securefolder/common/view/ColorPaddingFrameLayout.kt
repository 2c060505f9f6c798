/*
 * Fills the top, start, end and bottom padding of this frame with backgroundPaddingColor on top of
 * whatever super.onDraw drew. The strips overlap at the corners.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.samsung.knox.securefolder.common.R

class ColorPaddingFrameLayout(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    private val paint: Paint = Paint()

    var backgroundPaddingColor: Int = context.getColor(R.color.home_activity_background_color)

    init {
        // Needed so that onDraw runs at all for this ViewGroup.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = backgroundPaddingColor
        val width = width.toFloat()
        // The bottom strip starts at height - paddingBottom; for example, height 200 and
        // paddingBottom 8 cover y 192 to 200.
        val height = height.toFloat()

        // Top padding
        canvas.drawRect(0f, 0f, width, paddingTop.toFloat(), paint)
        // Left padding
        canvas.drawRect(0f, 0f, paddingStart.toFloat(), height, paint)
        // Right padding
        canvas.drawRect(width - paddingEnd, 0f, width, height, paint)
        // Bottom padding
        canvas.drawRect(0f, height - paddingBottom, width, height, paint)
    }
}
