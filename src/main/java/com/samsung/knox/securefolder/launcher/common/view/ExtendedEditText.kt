/*
 * An app-name field that stays read-only and end-ellipsized until setEditable(true) unlocks it and
 * shows the keyboard. Losing focus, whether through an IME action, the back key or
 * setEditable(false), relocks it. If the name is empty when focus leaves, the text saved when
 * focus arrived is put back. Helpers and the launcherHistory logger come lazily from Koin.
 */
package com.samsung.knox.securefolder.launcher.common.view

import android.content.Context
import android.graphics.Rect
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

open class ExtendedEditText(
    context: Context, attrs: AttributeSet?
) : AppCompatEditText(context, attrs, 0), TextView.OnEditorActionListener, KoinComponent {

    /**
     * Name saved when focus arrives; checkAppName writes it back if the field is empty when focus
     * leaves.
     */
    private var prevText = ""

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get(named("launcherHistory"))
    }
    private val tag = this.javaClass.simpleName

    private val editTextUtils: EditTextHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val inputMethodManager: InputMethodManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val titleMaxLength = 30
    /**
     * When false, a done, next or unspecified IME action leaves focus in place; defaults to true.
     */
    private var canClearFocusByIme: Boolean = true

    fun canClearFocusWhenFinishIme(canClear: Boolean) {
        canClearFocusByIme = canClear
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setFilters(editTextUtils.createEditTextMaxLengthFilter(titleMaxLength))
        setOnEditorActionListener(this)
        // Starts locked: no key listener, TYPE_NULL input, not focusable, end ellipsis.
        setEditable(false)
        applyEndEllipsize()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Saves or restores the name first; on loss of focus the field is then relocked.
        checkAppName(focused)
        if (!focused) {
            setEditable(false)
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (canClearFocusByIme && isFinishIme(actionId)) {
            clearFocus()
        }
        // Returning false lets the default editor-action handling run too.
        return false
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled on release before the IME sees it; clearing focus relocks the field
        // through onFocusChanged, and the event still goes to super.
        if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    clearFocus()
                }
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setEditable(editable: Boolean) {
        // Order matters: focusable-in-touch-mode must be set before requestFocus or the request
        // fails, and TYPE_CLASS_TEXT brings back a key listener that applyEndEllipsize removed.
        if (editable) {
            isFocusableInTouchMode = true
            inputType = InputType.TYPE_CLASS_TEXT
            moveCursorToLastPosition()
            requestFocus()
            showInputMethod()
            releaseEllipsize()
        } else {
            inputType = InputType.TYPE_NULL
            clearFocus()
            hideInputMethod()
            applyEndEllipsize()
            // Done last, after focus is cleared; turning focusable off also turns off
            // focusable-in-touch-mode.
            isFocusable = false
        }
    }


    private fun isFinishIme(actionId: Int): Boolean {
        return actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT
    }

    /**
     * Gaining focus saves the name; losing it with empty text, e.g. after every character is
     * deleted, restores the saved name; otherwise it only logs the kept name.
     */
    private fun checkAppName(focused: Boolean) {
        if (focused) {
            saveCurrentAppName(focused)
        } else if (currentText.isEmpty()) {
            restoreAppName(focused)
        } else {
            history.d(
                tag, "onFocusChanged(focused : $focused) - App name is $currentText"
            )
        }
    }

    private val currentText: String
        get() = text.toString()

    private fun saveCurrentAppName(focused: Boolean) {
        history.d(
            tag, "onFocusChanged(focused : $focused) - Save current app name [$prevText]"
        )
        prevText = currentText
    }

    private fun restoreAppName(focused: Boolean) {
        history.d(
            tag, "onFocusChanged(focused : $focused) - App name is empty. Reset app name to $prevText"
        )
        setText(prevText)
    }

    private fun moveCursorToLastPosition() {
        // Puts the caret after the last character, e.g. offset 6 for "Camera".
        setSelection(length())
    }

    private fun applyEndEllipsize() {
        // A null key listener blocks typing while the field is locked.
        keyListener = null
        ellipsize = TextUtils.TruncateAt.END
    }

    private fun releaseEllipsize() {
        ellipsize = null
    }

    private fun showInputMethod() {
        inputMethodManager.showSoftInput(this, 0)
    }

    private fun hideInputMethod() {
        // Skips the call when the keyboard is not visible or the view has no root insets, e.g.
        // while detached.
        if (!isInputMethodShown) return
        inputMethodManager.hideSoftInputFromWindow(
            this.windowToken, 0
        )
    }

    private val isInputMethodShown: Boolean
        get() {
            val windowInsets = rootWindowInsets
            return windowInsets != null && windowInsets.isVisible(WindowInsets.Type.ime())
        }
}
