package com.samsung.knox.common.wrapper.bbccommon

import android.view.View

/**
 * Operations on a lock pattern View; each method takes the view rather than holding one.
 */
interface SfwLockPatternViewWrapper {
    fun clearPattern(view: View)
    fun disableInput(view: View)
    fun enableInput(view: View)
    /**
     * The display mode is passed by name as a String.
     */
    fun setDisplayMode(view: View, pattern: String)
    fun setFadePattern(view: View, fadePattern: Boolean)
    fun setOnPatternListener(view: View, listener: SfwLockPatternViewWrapperListener)
    fun setPatternColor(view: View, correctStateColor : Int, inProgressStateColor : Int, wrongStateColor :Int)
    fun setTactileFeedbackEnabled(view: View, TactileFeedbackEnabled: Boolean)
}
