package com.samsung.knox.securefolder.common.ext

import android.view.MotionEvent
import android.view.View

/**
 * Check if the point (ev: MotionEvent) is in the view
 *
 * @return Boolean - "True" if the point is in the view otherwise return "false"
 */
fun View.containsScreenPoint(ev: MotionEvent): Boolean {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    val left = location[0]
    val top = location[1]
    val right = left + this.width
    val bottom = top + this.height
    val x = ev.rawX.toInt()
    val y = ev.rawY.toInt()
    // Edges are inclusive: with left 100 and width 50, x 150 still counts as inside. Raw
    // coordinates are truncated first.
    return !(x < left || x > right || y < top || y > bottom)
}

/**
 * Screen coordinates, not relative to the parent.
 */
fun View.screenLeft(): Int {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return location[0]
}

fun View.screenTop(): Int {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return location[1]
}
