/*
 * Provides the shared behaviour of the password-entry screens: text watching, keyboard actions,
 * show or hide toggling and button styling. Subclasses supply validateCheck, which receives the
 * whole current text on every edit, and handleEditorPositiveAction, which handles confirm keys
 * from the keyboard. The helpers work on the views with ids entry_text and toggle_button, so a
 * subclass layout must contain both.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.ui.widget.SmartSwitchBackupBaseActivity

abstract class SmartSwitchPasswordBaseActivity : SmartSwitchBackupBaseActivity() {

    abstract fun validateCheck(password: String)

    abstract fun handleEditorPositiveAction(): Boolean

    val passwordEntryWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every change, passing the full text rather than the changed range, so
            // validation always sees the complete entry.
            validateCheck(charSequence.toString())
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    val editorAction = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            // IME_NULL covers the Enter key as well as the next and done actions. The subclass
            // result tells whether the event was consumed, and other actions return false so the
            // default handling applies.
            EditorInfo.IME_NULL, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                handleEditorPositiveAction()
            }
            else -> false
        }
    }

    private fun moveCursorToEnd() {
        val editText = findViewById<EditText>(R.id.entry_text)
        // Puts the caret after the last character, for example at 8 for an eight-character entry.
        editText.setSelection(editText.length())
    }

    fun hidePasswordText(show: Boolean) {
        // True masks the text and shows the hide icon. False removes the masking, shows the text
        // and shows the show icon.
        if (show) {
            findViewById<ImageButton>(R.id.toggle_button)
                .setImageDrawable(getDrawable(R.drawable.ic_lock_password_btn_password_hide_mtrl))
            findViewById<EditText>(R.id.entry_text).transformationMethod =
                PasswordTransformationMethod()
        } else {
            findViewById<ImageButton>(R.id.toggle_button)
                .setImageDrawable(getDrawable(R.drawable.ic_lock_password_btn_password_show_mtrl))
            findViewById<EditText>(R.id.entry_text).transformationMethod = null
        }
        moveCursorToEnd()
    }

    fun updateButtonEnabled(button: TextView, enabled: Boolean) {
        button.isClickable = enabled
        button.isEnabled = enabled
        // Alpha follows the enabled state just set: 1.0 when enabled and 0.4 when disabled.
        button.alpha = if (button.isEnabled) 1.0f else 0.4f
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean = true
        // The toolbar home item closes the screen. Every other item goes to the superclass
        // handler.
        if (item.itemId == android.R.id.home) {
            finish()
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }
}
