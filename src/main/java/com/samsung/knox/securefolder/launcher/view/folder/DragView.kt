/*
 * A plain view that copies another view's current rendering as its background and is moved so its
 * centre follows a point, as a drag preview. init must run first, since setPosition centres using
 * the measured size that init sets.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class DragView(context: Context) : View(context) {

    /*
     * Load preview image from exist view
     */
    fun init(view : View){
        val preview = Bitmap.createBitmap( view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas( preview)
        view.draw( canvas)
        background = BitmapDrawable(resources, preview)

        layoutParams = ConstraintLayout.LayoutParams(
            view.measuredWidth,
            view.measuredHeight
        )
        visibility = VISIBLE

        measure(
            MeasureSpec.makeMeasureSpec(
                view.measuredWidth, MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                view.measuredHeight, MeasureSpec.EXACTLY
            )
        );
    }

    fun setPosition(point : PointF ){
        // Subtracting half the size centres the view on the point, e.g. a 100-wide view at x 300
        // gets its left edge at 250.
        x = point.x - measuredWidth/2.0F
        y = point.y - measuredHeight/2.0F
        invalidate()
    }

}
