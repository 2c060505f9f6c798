// Stand-in for the device vendor framework's TextView member semSetButtonShapeEnabled (draws a
// button-shaped background under a text button when the "show button shapes" accessibility
// setting is on). AOSP has no such member or setting, so the stand-in draws nothing. Called
// members only, as a function the call sites import.
package com.samsung.android.widget

import android.widget.TextView

@Suppress("UNUSED_PARAMETER")
fun TextView.semSetButtonShapeEnabled(enabled: Boolean) {
}

/** The form that also names the shape's colour. */
@Suppress("UNUSED_PARAMETER")
fun TextView.semSetButtonShapeEnabled(enabled: Boolean, color: Int) {
}

/**
 * semSetActionModeMenuItemEnabled turns one item of the text selection menu on or off. AOSP has
 * no such member, so the stand-in menu keeps every item.
 */
@Suppress("UNUSED_PARAMETER")
fun TextView.semSetActionModeMenuItemEnabled(itemId: Int, enabled: Boolean) {
}
