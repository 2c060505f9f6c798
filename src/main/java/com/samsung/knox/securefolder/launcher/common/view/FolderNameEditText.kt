/*
 * A folder-name field limited by the Koin-provided filter for 30 characters, with helpers that let
 * callers focus it, request the keyboard implicitly and select its text.
 */
package com.samsung.knox.securefolder.launcher.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

open class FolderNameEditText(
    context: Context, attrs: AttributeSet?
) : AppCompatEditText(context, attrs, 0), KoinComponent {

    private val editTextUtils: EditTextHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val inputMethodManager: InputMethodManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val titleMaxLength = 30

    override fun onFinishInflate() {
        super.onFinishInflate()
        setFilters(editTextUtils.createEditTextMaxLengthFilter(titleMaxLength))
    }

    fun showInputMethod() {
        // Focus is requested first so the soft input has this view as its target.
        this.requestFocus()
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun moveCursorToLastPosition() {
        // Selects the whole text rather than placing a caret, e.g. range 0 to 6 for a
        // six-character name.
        setSelection(0, length())
    }
}
