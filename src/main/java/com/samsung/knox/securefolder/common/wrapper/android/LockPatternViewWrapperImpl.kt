/*
 * Implements the wrapper by casting each View to the platform LockPatternView and forwarding the
 * call. Mode strings go through DisplayMode.valueOf. Listener callbacks are relayed from a
 * platform OnPatternListener to the wrapper's own listener interface.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View
import com.android.internal.widget.LockPatternView
import org.koin.core.component.KoinComponent

class LockPatternViewWrapperImpl : LockPatternViewWrapper, KoinComponent {
    /**
     * The view must be a LockPatternView, or the cast throws ClassCastException. valueOf throws
     * IllegalArgumentException when pattern does not exactly match a DisplayMode constant name.
     */
    override fun setDisplayMode(view: View, pattern: String) {
        (view as LockPatternView).setDisplayMode(LockPatternView.DisplayMode.valueOf(pattern))
    }

    override fun setPatternColor(view: View, regularColor: Int, successColor: Int, errorColor: Int) {
        (view as LockPatternView).setColors(regularColor, successColor, errorColor)
    }

    override fun setFadePattern(view: View, setFade: Boolean) {
        (view as LockPatternView).setFadePattern(setFade)
    }

    /**
     * filterIsInstance drops entries that are not LockPatternView.Cell, including nulls, before
     * the pattern is set. A list of three cells and one null therefore shows three cells.
     */
    override fun setPattern(view: View, pattern: String, selectedPattern: List<Any?>) {
        (view as LockPatternView).setPattern(LockPatternView.DisplayMode.valueOf(pattern), selectedPattern.filterIsInstance<LockPatternView.Cell>())
    }

    override fun enableInput(view: View) {
        (view as LockPatternView).enableInput()
    }

    override fun disableInput(view: View) {
        (view as LockPatternView).disableInput()
    }

    override fun clearPattern(view: View) {
        (view as LockPatternView).clearPattern()
    }

    override fun setOnPatternListener(view: View, listener: LockPatternViewWrapperListener) {
        (view as LockPatternView).setOnPatternListener(object : LockPatternView.OnPatternListener {
            override fun onPatternStart() {
                listener.onPatternStart()
            }

            override fun onPatternCleared() {
                listener.onPatternCleared()
            }

            // The platform cell list is passed on unchanged, and the wrapper listener receives it
            // typed as List<Any?>.
            override fun onPatternCellAdded(pattern: List<LockPatternView.Cell?>) {
                listener.onPatternCellAdded(pattern)
            }

            override fun onPatternDetected(pattern: List<LockPatternView.Cell?>) {
                listener.onPatternDetected(pattern)
            }
        })
    }
}
