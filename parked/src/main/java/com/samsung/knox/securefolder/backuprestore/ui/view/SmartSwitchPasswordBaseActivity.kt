/*
 * Provides shared password-entry behaviour for activities whose layout has an entry_text field and
 * a toggle_button. A text watcher sends every edit to validateCheck, and an editor-action listener
 * sends Enter, Done and Next to handleEditorPositiveAction; subclasses implement both.
 * hidePasswordText switches the toggle icon and the masking together. The Up item in the action
 * bar closes the screen.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.ui.widget.SmartSwitchBackupBaseActivity

abstract class SmartSwitchPasswordBaseActivity : SmartSwitchBackupBaseActivity() {

    /**
     * Subclasses must attach this to the entry field. Validation then runs on every keystroke with
     * the whole current text, not just the changed part.
     */
    protected val passwordEntryWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int,
                count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int,
                before: Int, count: Int) {
            validateCheck(s.toString())
        }
    }

    /**
     * IME_NULL covers a hardware Enter key. The subclass's return value tells the framework
     * whether the action was consumed, and any other action returns false so default handling
     * continues.
     */
    protected val editorAction =
            TextView.OnEditorActionListener { v: TextView?, actionId: Int,
                    event: KeyEvent? ->
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) handleEditorPositiveAction() else false
            }

    /**
     * Both flags are set so that a disabled button neither looks active nor accepts clicks.
     */
    protected fun updateButtonEnabled(button: TextView, enable: Boolean) {
        button.isClickable = enable
        button.isEnabled = enable
    }

    /**
     * Passing true masks the characters with PasswordTransformationMethod, and passing false
     * removes the transformation so the text is shown plainly.
     */
    protected fun hidePasswordText(isHide: Boolean) {
        if (isHide) {
            (findViewById(R.id.toggle_button) as ImageButton).setImageDrawable(getDrawable(R.drawable.ic_lock_password_btn_password_hide_mtrl))
            (findViewById(R.id.entry_text) as EditText).setTransformationMethod(PasswordTransformationMethod())
        } else {
            (findViewById(R.id.toggle_button) as ImageButton).setImageDrawable(getDrawable(R.drawable.ic_lock_password_btn_password_show_mtrl))
            (findViewById(R.id.entry_text) as EditText).setTransformationMethod(null)
        }
        // The cursor is placed at the end so that typing after a toggle keeps appending to the
        // existing text.
        moveCursorToEnd()
    }

    private fun moveCursorToEnd() {
        (findViewById(R.id.entry_text) as EditText).setSelection((findViewById(R.id.entry_text) as EditText).length())
    }

    abstract fun handleEditorPositiveAction(): Boolean

    abstract fun validateCheck(text: String)

    /**
     * The home (Up) item finishes the activity and returns true, and every other item is passed to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret = false
        if (item.itemId == android.R.id.home) {
            finish()
            ret = true
        } else {
            ret = super.onOptionsItemSelected(item)
        }
        return ret
    }
}
