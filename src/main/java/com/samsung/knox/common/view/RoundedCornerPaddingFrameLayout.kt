/*
 * A frame layout that draws rounded corners over its children after they are drawn. The corners
 * are painted in the home activity background color. Their bounds are recomputed on every draw
 * from the parent's size, inset horizontally by the default contents margin.
 */
package com.samsung.knox.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.samsung.knox.common.R

import androidx.appcompat.util.SeslRoundedCorner

class RoundedCornerPaddingFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Created on the first draw and then reused on every later draw.
     */
    private val seslRoundedCorner: SeslRoundedCorner by lazy {
        SeslRoundedCorner(context).apply {
            setRoundedCorners(15)

            val backGroundColor = context
                    .getColor(R.color.home_activity_background_color)

            setRoundedCornerColor(
                    roundedCorners,
                    backGroundColor
            )
        }
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn first, so the corners can be painted on top of their edges.
        super.dispatchDraw(canvas)
        val margin = context.resources.getDimensionPixelSize(R.dimen.device_contents_default_margin)
        val parent = parent as View
        // With a parent 1080 px wide and a 24 px margin, the bounds become Rect(24, 0, 1056,
        // parentHeight).
        val content = Rect(margin, 0, parent.width - margin, parent.height)
        seslRoundedCorner.roundedCornerBounds.set(content)
        seslRoundedCorner.drawRoundedCorner(canvas)
    }

}
