/*
 * Provides a base password-entry screen whose subclasses supply two hooks: validateCheck, which
 * receives the full text on every edit through passwordEntryWatcher, and
 * handleEditorPositiveAction, which editorAction calls for keyboard Done, Next or IME_NULL.
 * onCreate registers a receiver that finishes the screen on the setup-cancel broadcast, and
 * onPause also finishes it, so the screen does not outlive losing the foreground. onDestroy
 * unregisters that receiver and passes userAction with smartSwitchRequest to sendIntent, so
 * subclasses choose the reported result by setting both fields before calling finish.
 * hidePasswordText needs the layout to contain toggle_button and entry_text.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.DivideBottomBarActivity
import org.koin.core.component.get
import org.koin.core.qualifier.named

abstract class SmartSwitchPasswordBaseActivity : DivideBottomBarActivity() {

    val tag: String = javaClass.simpleName
    val history: History by lazy { get(named("backupRestoreHistory")) }

    // smart switch activity variable
    var smartSwitchRequest: Bundle = Bundle()
    /**
     * Starts empty; whatever value it holds when onDestroy runs is what sendIntent receives.
     */
    var userAction: String = ""

    // Handle password entries on keypad "Done", "Next" and Ime Actions
    abstract fun handleEditorPositiveAction()

    // The Done, Next and unspecified keyboard actions trigger the positive action
    val editorAction = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            // IME_NULL is also the action id for the Enter key, so hardware Enter submits too;
            // returning true consumes the action.
            EditorInfo.IME_NULL, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                handleEditorPositiveAction()
                true
            }

            else -> {
                // Returning false lets the TextView apply its default handling for every other
                // action.
                false
            }
        }
    }

    /**
     * Only the cancel action string is acted on; any other action reaching this receiver is
     * ignored.
     */
    private val actionCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL" -> {
                    history.d(tag, "onReceive : INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
                    finish()
                }
            }
        }
    }

    /**
     * When isHide is true, the text is masked with PasswordTransformationMethod and the hide icon
     * is shown; when false, the transformation is cleared so the text shows as typed.
     */
    fun hidePasswordText(isHide : Boolean) {
        if (isHide) {
            requireViewById<ImageButton>(R.id.toggle_button).setImageDrawable(
                getDrawable(
                    R.drawable.ic_lock_password_btn_password_hide_mtrl
                )
            )
            requireViewById<EditText>(R.id.entry_text).transformationMethod =
                PasswordTransformationMethod()

        } else {
            requireViewById<ImageButton>(R.id.toggle_button).setImageDrawable(
                getDrawable(
                    R.drawable.ic_lock_password_btn_password_show_mtrl
                )
            )
            requireViewById<EditText>(R.id.entry_text).transformationMethod = null
        }
        // Places the caret after the last character whichever way the toggle goes.
        moveCursorToEnd()
    }

    private fun moveCursorToEnd() {
        requireViewById<EditText>(R.id.entry_text).apply {
            setSelection(length())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy; both calls use the same receiver instance.
        registerActionCompleteReceiver(history, actionCompleteReceiver)
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy()")
        unregisterActionCompleteReceiver(history, actionCompleteReceiver)
        // Runs on every destroy, including back, home, pause and the cancel broadcast, so the
        // userAction current at that moment is always what gets reported.
        sendIntent(history, userAction, smartSwitchRequest)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground ends the screen, and onDestroy still reports the current
        // userAction.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Only onTextChanged does work: it hands the whole current text, not just the changed span, to
     * validateCheck.
     */
    val passwordEntryWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateCheck(s.toString())
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    abstract fun validateCheck(text: String)
}
