/*
 * Collects a password for a restore request and hands it to SmartSwitchPasswordConfirmViewModel
 * for checking. onCreate binds the layout to the view model, passes it the launching intent and
 * records an initial user action, then wires the observers and views. Text changes go through
 * validateCheck to the view model, which decides whether the OK button is enabled. OK, or an
 * editor action while OK is enabled, calls confirmPassword. On success the returned bundle and a
 * confirmed action are stored and the screen finishes. On failure the header switches to an
 * incorrect-password message and the field is cleared. Cancel and Back both open a dialog whose
 * Delete button finishes the screen with a delete action.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.SmartSwitchPasswordConfirmViewModel
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.databinding.SmartswitchPasswordConfirmActivityBinding
import org.koin.core.component.KoinComponent

class SmartSwitchPasswordConfirmActivity : SmartSwitchPasswordBaseActivity(), KoinComponent {

    /**
     * Nothing is created until first access. ViewModelProvider returns the same instance for this
     * activity across configuration changes.
     */
    private val viewModel: SmartSwitchPasswordConfirmViewModel by lazy {
        ViewModelProvider(this).get(SmartSwitchPasswordConfirmViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<SmartswitchPasswordConfirmActivityBinding>(
                this, R.layout.smartswitch_password_confirm_activity
        ).also {
            it.viewModel = viewModel
            it.lifecycleOwner = this
        }
        viewModel.setSmartSwitchRequestIntent(intent)
        // This action is set first. The success and delete paths each call setUserAction again
        // with their own action before finishing.
        setUserAction("ACTION_SMART_SWITCH_RESTORE_USER_LEAVE")
        setObserver()
        setView()
    }

    /**
     * Returns true even when OK is disabled, so the keyboard action is always consumed. The
     * enabled state of OK reflects the view model's latest validation result.
     */
    override fun handleEditorPositiveAction(): Boolean {
        if (positiveValidCheck()) {
            onClickOk()
        }
        return true
    }

    private fun positiveValidCheck(): Boolean {
        val okButton = findViewById(R.id.ok_button) as AppCompatButton
        return okButton.isEnabled
    }

    override fun validateCheck(text: String) {
        viewModel.validateCheck(text)
    }

    private fun setObserver() {
        // Unlike the three observers below it, passwordHide is not wrapped in EventObserver.
        viewModel.passwordHide.observe(this) { isHide -> hidePasswordText(isHide) }
        viewModel.positiveButtonEnable.observe(this, EventObserver { enable: Boolean ->
            val okButton = findViewById(R.id.ok_button) as AppCompatButton
            updateButtonEnabled(okButton, enable)
        })
        viewModel.confirmFail.observe(this, EventObserver { _: Unit ->
            passwordConfirmFail()
        })
        viewModel.confirmSuccess.observe(this, EventObserver { it: Bundle ->
            passwordConfirmSuccess(it)
        })
    }

    private fun setView() {
        (findViewById(R.id.entry_text) as EditText).apply {
            addTextChangedListener(passwordEntryWatcher)
            // Caps the input at 16 characters, so longer text cannot be typed or pasted in.
            filters = arrayOf(InputFilter.LengthFilter(16))
            setOnEditorActionListener(editorAction)
        }
        (findViewById(R.id.cancel_button) as AppCompatButton).setOnClickListener { showCancelDialog() }
        (findViewById(R.id.ok_button) as AppCompatButton).setOnClickListener { onClickOk() }
    }

    /**
     * Logs the cancel together with whether the last attempt failed. In the dialog, Delete
     * finishes the screen with a delete action, while Cancel only dismisses the dialog and leaves
     * the user on the password screen.
     */
    private fun showCancelDialog() {
        history.d(tag, "showCancelDialog()")
        viewModel.sendCancelButtonEventLog(isPasswordFailStatus)
        AlertDialog.Builder(this).also { dialog ->
            dialog.setTitle(R.string.delete_restored_data_from_this_phone)
            dialog.setMessage(R.string.if_you_dont_phone)
            dialog.setCancelable(true)
            dialog.setPositiveButton(R.string.delete, { _, _ ->
                viewModel.sendDialogDeleteButtonEventLog()
                sendDeleteRestoreData()
            }).setNegativeButton(R.string.cancel, { _, _ ->
                viewModel.sendDialogCancelButtonEventLog()
                history.d(tag, "showCancelDialog click cancel button")
            })
        }.also {
            it.create()
            it.show()
        }
    }

    private fun sendDeleteRestoreData() {
        history.d(tag, "sendDeleteRestoreData()")
        setUserAction("ACTION_SMART_SWITCH_DELETE_RESTORE_DATA")
        finish()
    }

    /**
     * The password is read at click time. The result is not returned here; it arrives through the
     * confirmSuccess or confirmFail observers.
     */
    private fun onClickOk() {
        history.d(tag, "onClickOk()")
        val entryText = findViewById(R.id.entry_text) as EditText
        val password = entryText.text.toString()
        viewModel.sendOkButtonEventLog(isPasswordFailStatus)
        viewModel.confirmPassword(password)
    }

    private fun passwordConfirmSuccess(bundle: Bundle) {
        history.d(tag, "passwordConfirmSuccess()")
        setSmartSwitchRequest(bundle)
        setUserAction("ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED")
        finish()
    }

    /**
     * Clearing the field fires passwordEntryWatcher again, so the emptied text is re-validated.
     */
    private fun passwordConfirmFail() {
        history.d(tag, "passwordConfirmFail()")
        (findViewById(R.id.header_text) as TextView).setText(R.string.incorrect_password_text)
        (findViewById(R.id.entry_text) as EditText).setText("")
    }

    /**
     * Back does not finish the activity directly; only the dialog's Delete button does.
     */
    override fun onBackPressed() {
        showCancelDialog()
    }

    /**
     * Derived from the header text. It is true only after passwordConfirmFail has shown the
     * incorrect-password string, which lets the event logs record whether a failed attempt came
     * first.
     */
    private val isPasswordFailStatus
        get() = (findViewById(R.id.header_text) as TextView)
                .text == getString(R.string.incorrect_password_text)

    /**
     * Logs the home press with the current fail status, then the base class finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.sendHomeButtonEventLog(isPasswordFailStatus)
        }
        return super.onOptionsItemSelected(item)
    }
}
