/*
 * Declares operations on a lock pattern View, each taking the view to act on, plus registration of
 * an SfwLockPatternViewWrapperListener for pattern input events.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.view.View

interface SfwLockPatternViewWrapper {
    fun setPatternColor(view: View, regularColor: Int, successColor: Int, errorColor: Int)
    fun enableInput(view: View)
    fun disableInput(view: View)
    fun setDisplayMode(view: View, pattern: String)
    fun clearPattern(view: View)
    fun setTactileFeedbackEnabled(view: View, tactileFeedbackEnabled: Boolean)
    fun setFadePattern(view: View, setFade: Boolean)
    fun setOnPatternListener(view: View, listener: SfwLockPatternViewWrapperListener)
}
