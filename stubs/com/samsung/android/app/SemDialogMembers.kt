// Stand-in for the device vendor framework's Dialog member semSetAnchor (places a dialog next to
// the point it was opened from, on large screens). AOSP has no such member, so the stand-in leaves
// the dialog where the framework puts it. Called members only, as a function the call sites import.
package com.samsung.android.app

import android.app.Dialog

@Suppress("UNUSED_PARAMETER")
fun Dialog.semSetAnchor(x: Int, y: Int) {
}
