/*
 * Asks the user to re-enter the password before a restore, driving its state through
 * SmartSwitchPasswordConfirmViewModel. The activity forwards typed text, toggle taps and OK
 * presses to the view model, whose LiveData outputs set the mask, the OK button state, a failure
 * message, or a success bundle. onCreate presets userAction to the leave action, so any exit
 * without an explicit choice reports leaving. A successful confirm switches userAction to the
 * confirmed action and stores the returned bundle, and the delete dialog switches it to the delete
 * action. Either way the activity then finishes, and the base class's onDestroy sends the result.
 * Back and Cancel both open that delete dialog.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.activity.viewModels
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordConfirmActivityBinding
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.SmartSwitchPasswordConfirmViewModel
import com.samsung.knox.securefolder.common.util.EventObserver
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h

class SmartSwitchPasswordConfirmActivity : SmartSwitchPasswordBaseActivity() {

    private val titleText : String by lazy { resources.getString(R.string.confirm_secure_folder_password) }
    private val viewModel: SmartSwitchPasswordConfirmViewModel by viewModels()
    private val passwordConfirmActivityBinding by lazy { SmartswitchPasswordConfirmActivityBinding.inflate(layoutInflater) }

    /**
     * Back does not finish directly; it opens the same delete-or-stay dialog as the Cancel menu
     * item.
     */
    private fun addBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this) {
            showCancelDialog()
        }
    }

    private fun setObserver() {
        viewModel.passwordHide.observe(this) { hidePasswordText(it) }
        // The OK button follows the view model's validation result, which comes from the text
        // passed through validateCheck.
        viewModel.positiveButtonEnable.observe(this, EventObserver {
            setDivideButtonEnabled(R.id.action_ok, it)
        })
        viewModel.confirmFail.observe(this, EventObserver {
            passwordConfirmFail()
        })
        viewModel.confirmSuccess.observe(this, EventObserver {
            passwordConfirmSuccess(it)
        })
    }

    private fun initLayout() {
        with(activityBinding) {
            contentLayout.addView(passwordConfirmActivityBinding.root)
            with(passwordConfirmActivityBinding.passwordEdittextLayout.entryText) {
                addTextChangedListener(passwordEntryWatcher)
                // Caps the entry at 16 characters; longer typed or pasted input is cut by
                // LengthFilter.
                filters = arrayOf(InputFilter.LengthFilter(16))
                setOnEditorActionListener(editorAction)
            }

            with(dividerButtonLayout) {
                inflateMenu(R.menu.password_confirm_bottom_menu)
                setOnMenuItemClickListener {
                    return@setOnMenuItemClickListener menuItemClick(it)
                }
            }

            passwordConfirmActivityBinding.passwordEdittextLayout.toggleButton.setOnClickListener {
                viewModel.onClickToggleButton()
            }
        }
    }

    /**
     * The failed state is detected only by comparing the header with the incorrect-password string
     * that passwordConfirmFail writes. The flag only tags event logs.
     */
    private fun isPasswordFailStatus(): Boolean {
        return passwordConfirmActivityBinding.headerText.text == getString(R.string.incorrect_password_text)
    }

    private fun menuItemClick(it: MenuItem): Boolean {
        return when (it.itemId) {
            R.id.action_cancel -> {
                showCancelDialog()
            }

            R.id.action_ok -> {
                onClickOk()
            }

            else -> false
        }
    }

    /**
     * Always returns true; the outcome arrives later through the confirmFail or confirmSuccess
     * observers.
     */
    private fun onClickOk(): Boolean {
        history.i(tag, "onClickOk()")
        val inputPassword = passwordConfirmActivityBinding.passwordEdittextLayout.entryText.text.toString()
        // Logged before confirming, so the flag reflects whether the previous attempt had failed.
        viewModel.sendOkButtonEventLog(isPasswordFailStatus())
        viewModel.confirmPassword(inputPassword)
        return true
    }

    private fun passwordConfirmFail() {
        history.w(tag, "passwordConfirmFail()")
        passwordConfirmActivityBinding.headerText.setText(R.string.incorrect_password_text)
        // Clearing the entry fires passwordEntryWatcher, so validateCheck runs with an empty
        // string.
        passwordConfirmActivityBinding.passwordEdittextLayout.entryText.setText("")
    }

    private fun passwordConfirmSuccess(smartSwitchRequest: Bundle) {
        history.i(tag, "passwordConfirmSuccess()")
        // Stored so that onDestroy sends this bundle together with the confirmed action.
        this.smartSwitchRequest = smartSwitchRequest
        userAction = "ACTION_SMART_SWITCH_RESTORE_PASSWORD_CONFIRMED"
        finish()
    }

    private fun sendDeleteRestoreData() {
        history.d(tag, "sendDeleteRestoreData()")
        // smartSwitchRequest is left untouched here, so the base class's empty Bundle goes out
        // with this action.
        userAction = "ACTION_SMART_SWITCH_DELETE_RESTORE_DATA"
        finish()
    }

    /**
     * Returns true so a Cancel menu click counts as handled.
     */
    private fun showCancelDialog() : Boolean{
        history.d(tag, "showCancelDialog()")
        viewModel.sendCancelButtonEventLog(isPasswordFailStatus())
        AlertDialog.Builder(this).apply {
            setTitle(R.string.delete_restored_data_from_this_phone)
            setMessage(R.string.if_you_dont_phone)
            // cancelable
            setCancelable(true)
            setPositiveButton(
                R.string.delete
            ) { _, _ ->
                viewModel.sendDialogDeleteButtonEventLog()
                sendDeleteRestoreData()
            }
            setNegativeButton(
                R.string.cancel
            ) { _, _ ->
                viewModel.sendDialogCancelButtonEventLog()
                // Cancel only logs; the screen stays open for another attempt.
                history.d(tag, "showCancelDialog click cancel button")
            }
        }
            .create().run {
                h()
                show()
            }
        return true
    }

    override val activityTitle: String
        get() = titleText

    override fun validateCheck(text: String) {
        viewModel.validateCheck(text)
    }

    override fun handleEditorPositiveAction() {
        // Keyboard submit is allowed only while the OK button is enabled, so both paths share the
        // same validation gate.
        if (isDivideButtonEnabled(R.id.action_ok)) {
            onClickOk()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.sendHomeButtonEventLog(isPasswordFailStatus())
        }
        // After logging a home tap, the base class finishes the screen.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addBackPressedCallback()
        viewModel.setSmartSwitchRequestIntent(intent)
        // Set before any interaction as the default result. It is overwritten only by a successful
        // confirm or by the delete choice.
        userAction = "ACTION_SMART_SWITCH_RESTORE_USER_LEAVE"
        // Observers are attached before initLayout adds the listeners that feed the view model.
        setObserver()
        initLayout()
    }
}
