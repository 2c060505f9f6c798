/*
 * Drives lock-pattern views by forwarding each call, with the caller's View, to the static
 * LockPatternViewWrapper. The class keeps no state. Its only adaptation is in
 * setOnPatternListener, which bridges the delegate's listener type to
 * SfwLockPatternViewWrapperListener.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.view.View
import com.samsung.android.securefolder.fwwrapper.LockPatternViewWrapper

class SfwLockPatternViewWrapperImpl : SfwLockPatternViewWrapper {

    override fun clearPattern(view: View) {
        LockPatternViewWrapper.clearPattern(view)
    }

    override fun disableInput(view: View) {
        LockPatternViewWrapper.disableInput(view)
    }

    override fun enableInput(view: View) {
        LockPatternViewWrapper.enableInput(view)
    }

    override fun setDisplayMode(view: View, pattern: String) {
        LockPatternViewWrapper.setDisplayMode(view, pattern)
    }

    override fun setFadePattern(view: View, fadePattern: Boolean) {
        LockPatternViewWrapper.setFadePattern(view, fadePattern)
    }

    /**
     * Wraps the listener in an anonymous adapter that relays each of the four callbacks, passing
     * the same list object through. A new adapter is built on every call.
     */
    override fun setOnPatternListener(view: View, listener: SfwLockPatternViewWrapperListener) {
        LockPatternViewWrapper.setOnPatternListener(view, object :
            LockPatternViewWrapper.LockPatternViewWrapperListener {
            override fun onPatternCellAdded(list: List<*>) {
                listener.onPatternCellAdded(list)
            }

            override fun onPatternCleared() {
                listener.onPatternCleared()
            }

            override fun onPatternDetected(list: List<*>) {
                listener.onPatternDetected(list)
            }

            override fun onPatternStart() {
                listener.onPatternStart()
            }
        })
    }

    /**
     * The three state colors are forwarded in the same order they are received.
     */
    override fun setPatternColor(
        view: View,
        correctStateColor: Int,
        inProgressStateColor: Int,
        wrongStateColor: Int,
    ) {
        LockPatternViewWrapper.setPatternColor(view, correctStateColor, inProgressStateColor, wrongStateColor)
    }

    override fun setTactileFeedbackEnabled(view: View, TactileFeedbackEnabled: Boolean) {
        LockPatternViewWrapper.setTactileFeedbackEnabled(view, TactileFeedbackEnabled)
    }
}
