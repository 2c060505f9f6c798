/*
 * Carries out SfwLockPatternViewWrapper by passing each view and its arguments straight to the
 * static LockPatternViewWrapper, which does the work on the view. Registering a listener is the
 * one step with extra logic, since it adapts the app's listener to the framework wrapper's
 * listener type.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.view.View
import com.samsung.android.securefolder.fwwrapper.LockPatternViewWrapper

class SfwLockPatternViewWrapperImpl : SfwLockPatternViewWrapper {
    override fun setPatternColor(view: View, regularColor: Int, successColor: Int, errorColor: Int) {
        LockPatternViewWrapper.setPatternColor(view, regularColor, successColor, errorColor)
    }
    /**
     * These single-expression bodies return whatever the static call returns.
     */
    override fun enableInput(view: View) =  LockPatternViewWrapper.enableInput(view)
    override fun disableInput(view: View) =  LockPatternViewWrapper.disableInput(view)
    override fun setDisplayMode(view: View, pattern: String) =  LockPatternViewWrapper.setDisplayMode(view, pattern)
    override fun clearPattern(view: View) =  LockPatternViewWrapper.clearPattern(view)

    override fun setTactileFeedbackEnabled(view: View, tactileFeedbackEnabled: Boolean) =
        LockPatternViewWrapper.setTactileFeedbackEnabled(view, tactileFeedbackEnabled)

    override fun setFadePattern(view: View, setFade: Boolean) =
        LockPatternViewWrapper.setFadePattern(view, setFade)

    override fun setOnPatternListener(view: View, listener: SfwLockPatternViewWrapperListener) {
        // Each call builds a new anonymous adapter that passes all four callbacks on unchanged.
        // The lists arrive as non-null, but the target interface also accepts null.
        LockPatternViewWrapper.setOnPatternListener(view, object: LockPatternViewWrapper.LockPatternViewWrapperListener {
            override fun onPatternStart() {
                listener.onPatternStart()
            }

            override fun onPatternCleared() {
                listener.onPatternCleared()
            }

            override fun onPatternCellAdded(list: List<*>) {
                listener.onPatternCellAdded(list)
            }

            override fun onPatternDetected(list: List<*>) {
                listener.onPatternDetected(list)
            }
        })
    }
}
