// Stand-in for the device vendor framework's ActivityOptions member semSetPopOverOptions (opens
// the activity as a floating pop-over window of the given sizes and anchors on large screens).
// AOSP has no pop-over window mode, so the stand-in keeps the options without effect. Called
// members only, as a function the call sites import.
package android.app

import android.graphics.Point

@Suppress("UNUSED_PARAMETER")
fun ActivityOptions.semSetPopOverOptions(widths: IntArray, heights: IntArray, marginPoints: Array<Point>, positions: IntArray) {
}
