/*
 * Declares operations on a pattern-lock view passed as a plain View, with display modes given as
 * strings and cells as untyped lists, so callers avoid platform-internal types.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View

interface LockPatternViewWrapper {
    fun setDisplayMode(view: View, pattern: String)
    fun setPatternColor(view: View, regularColor: Int, successColor: Int, errorColor: Int)
    fun setFadePattern(view: View, setFade: Boolean)
    fun setPattern(view: View, pattern: String, selectedPattern: List<Any?>)
    fun enableInput(view: View)
    fun disableInput(view: View)
    fun clearPattern(view: View)
    fun setOnPatternListener(view: View, listener: LockPatternViewWrapperListener)
}
