/*
 * Builds a drag shadow from the app icon inside the dragged view. The metrics callback finds
 * R.id.app_icon, sizes the shadow to it and centres the touch point on it; drawing then paints
 * only that icon. Before the metrics callback runs, appIcon is the whole view.
 */
package com.samsung.knox.launcher.home.helper

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import android.widget.ImageView

import com.samsung.knox.launcher.R

class DragItemShadowBuilder(view: View) : View.DragShadowBuilder(view) {

    private lateinit var appIcon: View

    init {
        appIcon = view
    }

    override fun onDrawShadow(canvas: Canvas) {
        appIcon.draw(canvas)
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        // set size of shadow
        view.findViewById<ImageView>(R.id.app_icon)?.let {
            appIcon = it
            outShadowSize.set(appIcon.width, appIcon.height)

            // set touch point of shadow
            val touchPointX = appIcon.width / 2
            // Integer halves of the icon size, for example 97x80 gives a touch point of (48, 40).
            val touchPointY = appIcon.height / 2
            outShadowTouchPoint.set(touchPointX, touchPointY)
        } ?: throw IllegalStateException("Cannot found appIcon[R.id.app_icon]!!")
    }
}
