/*
 * Asks the user to confirm a Smart Switch restore password, then records a user action and
 * finishes. onCreate binds the layout to the view model and hands it the launching intent, then
 * wires observers and views. The view model reports typed-text validity through
 * positiveButtonEnable. After confirmPassword it sends a fail or success event. Success stores the
 * returned bundle as the request; cancel, back and the dialog's delete button end in a
 * delete-restore-data action.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordConfirmActivityBinding
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.SmartSwitchPasswordConfirmViewModel

class SmartSwitchPasswordConfirmActivity : SmartSwitchPasswordBaseActivity() {

    private lateinit var binding: SmartswitchPasswordConfirmActivityBinding
    /**
     * Lazy, so the provider is first queried when onCreate binds the view model, after the
     * activity is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SmartSwitchPasswordConfirmViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.smartswitch_password_confirm_activity)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        viewModel.setSmartSwitchRequestIntent(intent)
        // The user-leave action is set up front; passwordConfirmSuccess and sendDeleteRestoreData
        // set a different action just before finishing.
        setUserAction("ACTION_SMART_SWITCH_RESTORE_USER_LEAVE")

        setObserver()
        setView()
    }

    private fun setObserver() {
        viewModel.passwordHide.observe(this, Observer {
            hidePasswordText(it)
        })

        viewModel.positiveButtonEnable.observe(this, EventObserver { enable ->
            updateButtonEnabled(findViewById<TextView>(R.id.ok_button), enable)
        })

        viewModel.confirmFail.observe(this, EventObserver {
            passwordConfirmFail()
        })

        viewModel.confirmSuccess.observe(this, EventObserver { bundle ->
            passwordConfirmSuccess(bundle)
        })
    }

    private fun setView() {
        findViewById<EditText>(R.id.entry_text).apply {
            addTextChangedListener(passwordEntryWatcher)
            // Caps the entry at 16 characters, and longer pasted text is cut to that length.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            setOnEditorActionListener(editorAction)
        }
        findViewById<AppCompatButton>(R.id.cancel_button).setOnClickListener { showCancelDialog() }
        findViewById<AppCompatButton>(R.id.ok_button).setOnClickListener { onClickOk() }
    }

    /**
     * Submits only while OK is enabled, so a keyboard action cannot bypass validation; it returns
     * true in both cases to mark the action handled.
     */
    override fun handleEditorPositiveAction(): Boolean {
        if (positiveValidCheck()) {
            onClickOk()
        }
        return true
    }

    /**
     * Back does not finish directly; it opens the same cancel dialog as the cancel button.
     */
    override fun onBackPressed() {
        showCancelDialog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.sendHomeButtonEventLog(isPasswordFailStatus())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * True only after passwordConfirmFail has put the incorrect-password string in the header; it
     * is passed to every button event log.
     */
    private fun isPasswordFailStatus(): Boolean {
        return binding.headerText.text == getString(R.string.incorrect_password_text)
    }

    private fun showCancelDialog() {
        history.d(tag, "showCancelDialog()")
        viewModel.sendCancelButtonEventLog(isPasswordFailStatus())
        val cancelDialog = AlertDialog.Builder(this).apply {
            setTitle(R.string.delete_restored_data_from_this_phone)
            setMessage(R.string.if_you_dont_phone)
            setCancelable(true)
            setPositiveButton(R.string.delete) { _, _ ->
                viewModel.sendDialogDeleteButtonEventLog()
                sendDeleteRestoreData()
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                viewModel.sendDialogCancelButtonEventLog()
                history.d(tag, "showCancelDialog click cancel button")
            }
            create()
        }
        cancelDialog.create().show()
    }

    /**
     * Reads the entry text at click time, logs the click with the current fail status, then asks
     * the view model to check the password. The result comes back through the confirmFail or
     * confirmSuccess observer.
     */
    private fun onClickOk() {
        history.d(tag, "onClickOk()")
        val password = findViewById<EditText>(R.id.entry_text).text.toString()
        viewModel.sendOkButtonEventLog(isPasswordFailStatus())
        viewModel.confirmPassword(password)
    }

    private fun passwordConfirmFail() {
        history.d(tag, "passwordConfirmFail()")
        binding.headerText.setText(R.string.incorrect_password_text)
        // Clears the field so a retry starts from empty text, while the header keeps showing the
        // failure.
        findViewById<EditText>(R.id.entry_text).setText("")
    }

    private fun passwordConfirmSuccess(bundle: Bundle) {
        history.d(tag, "passwordConfirmSuccess()")
        setSmartSwitchRequest(bundle)
        setUserAction("ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED")
        finish()
    }

    /**
     * Forwards the text to the view model, whose positiveButtonEnable event then updates the OK
     * button.
     */
    override fun validateCheck(text: String) {
        viewModel.validateCheck(text)
    }

    private fun positiveValidCheck(): Boolean {
        // The button's enabled state, set by the view model, is the only check
        // handleEditorPositiveAction makes before submitting.
        return findViewById<AppCompatButton>(R.id.ok_button).isEnabled
    }

    private fun sendDeleteRestoreData() {
        history.d(tag, "sendDeleteRestoreData()")
        setUserAction("ACTION_SMART_SWITCH_DELETE_RESTORE_DATA")
        finish()
    }
}
