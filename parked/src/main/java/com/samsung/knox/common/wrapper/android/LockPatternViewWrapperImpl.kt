/*
 * Lets callers drive a LockPatternView through plain View references: every method casts the given
 * view to LockPatternView, so passing another view type throws ClassCastException. Listener
 * registration wraps the caller's LockPatternViewWrapperListener in a platform OnPatternListener
 * that forwards each of the four pattern events unchanged.
 */
package com.samsung.knox.common.wrapper.android

import android.view.View
import com.android.internal.widget.LockPatternView

class LockPatternViewWrapperImpl : LockPatternViewWrapper, F8.a_2 {

    /**
     * The string must exactly match a LockPatternView.DisplayMode constant name, because valueOf
     * throws IllegalArgumentException otherwise.
     */
    override fun setDisplayMode(view: View, pattern: String) {
        (view as LockPatternView)
            .setDisplayMode(LockPatternView.DisplayMode.valueOf(pattern))
    }

    override fun setPatternColor(
        view: View,
        regularColor: Int,
        successColor: Int,
        errorColor: Int
    ) {
        (view as LockPatternView).setColors(regularColor, successColor, errorColor)
    }

    override fun setFadePattern(view: View, setFade: Boolean) {
        (view as LockPatternView).setFadePattern(setFade)
    }

    override fun disableInput(view: View) {
        (view as LockPatternView).disableInput()
    }

    override fun enableInput(view: View) {
        (view as LockPatternView).enableInput()
    }

    override fun setOnPatternListener(
        view: View,
        listener: LockPatternViewWrapperListener
    ) {
        // A new adapter is built on every call; the cell lists reach the caller's listener as the
        // same mutable objects, not copies.
        val lockPatternListener: LockPatternView.OnPatternListener =
            object : LockPatternView.OnPatternListener {
                override fun onPatternCellAdded(pattern: MutableList<LockPatternView.Cell>) {
                    listener.onPatternCellAdded(pattern)
                }
                override fun onPatternCleared() {
                    listener.onPatternCleared()
                }
                override fun onPatternDetected(pattern: MutableList<LockPatternView.Cell>) {
                    listener.onPatternDetected(pattern)
                }
                override fun onPatternStart() {
                    listener.onPatternStart()
                }
            }
        (view as LockPatternView).setOnPatternListener(lockPatternListener)
    }

    override fun clearPattern(view: View) {
        (view as LockPatternView).clearPattern()
    }
    override fun getKoin(): E8.a_2 {
        return B1.f_2.B()
    }
}
