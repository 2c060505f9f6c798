/*
 * Single-method callback that is given a view, possibly null, and a direction when the next focus
 * target is being searched for.
 */
package com.samsung.knox.launcher.view

import android.view.View

fun interface OnInterceptFocusSearchListener {
    fun searchNextFocus(v: View?, direction: Int)
}
