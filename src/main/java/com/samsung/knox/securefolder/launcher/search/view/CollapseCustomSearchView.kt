/*
 * A search view that catches the back key before the input method sees it. When back is released
 * after a short press and the soft keyboard is visible, it hides the keyboard and consumes the
 * event. Otherwise the event goes to the parent. A flag carries the long-press state from the
 * press events to the release.
 */
package com.samsung.knox.securefolder.launcher.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.WindowInsets

class CollapseCustomSearchView(
    context: Context, attrs: AttributeSet?,
) : CustomSearchView(context, attrs) {

    private var isBackCodeLongPress = false

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        // A long press is reported on a back key-down repeat, before the release. Remembering it
        // lets that later release pass through to the parent instead of only hiding the keyboard.
        if (isBackKeyCodeLongPress(event)) isBackCodeLongPress = true
        // Because && short-circuits, the flag is read and cleared only on a back release. Other
        // keys and key-downs never touch it.
        if (isBackKeyActionUp(event) && isHideInputMethodCall()) {
            hideInputMethod()
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    private fun isBackKeyActionUp(event: KeyEvent) =
        event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK

    private fun isBackKeyCodeLongPress(event: KeyEvent) =
        event.isLongPress && event.keyCode == KeyEvent.KEYCODE_BACK

    // The input method is hidden only when it is shown and the back key was not long-pressed; the long-press flag is always reset.
    private fun isHideInputMethodCall() = (!isBackCodeLongPress && isInputMethodShown()).also {
        isBackCodeLongPress = false
    }

    /**
     * Null insets, for example while the view is detached, count as the keyboard not being shown.
     */
    private fun isInputMethodShown() = rootWindowInsets?.isVisible(WindowInsets.Type.ime()) ?: false

    private fun hideInputMethod() {
        if (!isInputMethodShown()) return
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
