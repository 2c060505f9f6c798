/*
 * A search view that consumes a back key release to hide the soft keyboard instead of passing the
 * event on, unless the back key was long-pressed. dispatchKeyEventPreIme records a long press. On
 * the back key's up event, it checks that flag and the keyboard's visibility before hiding the
 * keyboard.
 */
package com.samsung.knox.launcher.search.view

import android.content.Context
import android.view.KeyEvent
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import org.koin.core.component.inject

class CollapseCustomSearchView(context: Context) : CustomSearchView(context) {
    private val inputMethodManager: InputMethodManager by inject()
    private var isBackCodeLongPress = false

    private fun isBackKeyCodeLongPress(event: KeyEvent): Boolean {
        return event.isLongPress && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun isBackKeyActionUp(event: KeyEvent) =
        event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK

    private fun hideInputMethod() {
        if (!isInputMethodShown()) return

        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    // Hides only when the back key was not long-pressed; the long-press flag is reset on every call.
    private fun isHideInputMethodCall(): Boolean {
        val isHidden = !isBackCodeLongPress && isInputMethodShown()
        isBackCodeLongPress = false
        return isHidden
    }

    private fun isInputMethodShown(): Boolean {
        // Reads keyboard visibility from the root window insets; while these are null, as before
        // attachment, the keyboard counts as hidden.
        return rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (isBackKeyCodeLongPress(event)) {
            isBackCodeLongPress = true
        }

        // When key is back and key action up, hide input method
        if (isBackKeyActionUp(event) && isHideInputMethodCall()) {
            hideInputMethod()
            // Returning true consumes the release; otherwise the event, including a release after
            // a long press, goes to default handling.
            return true
        }

        return super.dispatchKeyEventPreIme(event)
    }
}
