/*
 * A NestedScrollView that draws rounded corners over its content, inset on both sides by
 * drawPadding, and that drops focusability after inflation. The corner helper is built lazily on
 * the first draw.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.samsung.knox.securefolder.common.R
import androidx.appcompat.util.SeslRoundedCorner

class RoundedCornerNestedScrollView : NestedScrollView {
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
        val bounds = Rect(drawPadding, 0, width - drawPadding, height)
        seslRoundedCorner.drawRoundedCorner(bounds, canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Set after inflation so it overrides any focusable value from construction or layout
        // attributes, leaving focus to the scrolled children.
        isFocusable = false
    }
}
