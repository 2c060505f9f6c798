/*
 * Handles the back key before the input method gets it. A short back press while the soft keyboard
 * is visible hides the keyboard and consumes the event. A back press that became a long press is
 * passed on to the normal handling.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.WindowInsets

class CollapseCustomSearchView(context: Context, attrs: AttributeSet?) : CustomSearchView(context, attrs) {

    private var isBackCodeLongPress: Boolean = false

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (isBackKeyCodeLongPress(event)) {
            isBackCodeLongPress = true
        }
        if (isBackKeyActionUp(event) && isHideInputMethodCall()) {
            hideInputMethod()
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    private fun hideInputMethod() {
        if (isInputMethodShown().not()) {
            return
        }
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun isBackKeyActionUp(event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun isBackKeyCodeLongPress(event: KeyEvent): Boolean {
        return event.isLongPress && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun isHideInputMethodCall(): Boolean {
        // The flag is cleared on every back release, so a long press affects only the release that
        // ends it. For example, a long press then release gives false, and the event goes to
        // super.
        val result = isBackCodeLongPress.not() && isInputMethodShown()
        isBackCodeLongPress = false

        return result
    }

    private fun isInputMethodShown(): Boolean {
        val insets = rootWindowInsets
        // With no insets, as when the view is not attached, the keyboard counts as not shown.
        return insets?.isVisible(WindowInsets.Type.ime()) ?: false
    }
}
