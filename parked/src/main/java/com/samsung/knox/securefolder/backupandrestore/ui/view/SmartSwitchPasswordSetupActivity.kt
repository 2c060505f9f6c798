/*
 * Runs a two-stage password setup for a Smart Switch backup: the user types a password and presses
 * Continue, then types it again and presses OK. Input goes to SmartSwitchPasswordSetupViewModel,
 * and the activity reacts to its LiveData events. Those events update the header text, enable or
 * disable the Continue and OK buttons, clear the confirm entry on a mismatch, or pass a result
 * bundle to setSmartSwitchRequest and finish. viewModel.isStageOne decides which button the
 * keyboard's editor action triggers. The user action starts as the canceled value and changes to
 * the success value only when setup succeeds.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordSetupActivityBinding
import com.samsung.knox.securefolder.backupandrestore.ui.viewmodel.SmartSwitchPasswordSetupViewModel

class SmartSwitchPasswordSetupActivity : SmartSwitchPasswordBaseActivity() {

    private lateinit var binding: SmartswitchPasswordSetupActivityBinding
    /**
     * Lazy, so the ViewModel is first fetched in onCreate when it is assigned to the binding,
     * after the activity is attached.
     */
    private val viewModel: SmartSwitchPasswordSetupViewModel by lazy {
        ViewModelProvider(this).get(SmartSwitchPasswordSetupViewModel::class.java)
    }

    // Shows the max length error once the entry is full; never alters the input
    private val maxLengthFilter = InputFilter { src, start, end, dst, dstart, dend ->
        // Filters run before the edit is applied, so the length after this edit is worked out
        // from dst and src. The message appears only when input would be cut off.
        if (dst.length - (dend - dstart) + (end - start) > 16) {
            // Example: with 15 characters present and 2 typed with no selection, 15 - 0 + 2 = 17
            // exceeds 16, so the error is shown while the LengthFilter that follows keeps only one
            // of the two.
            binding.headerText.text = viewModel.maxLengthErrorMessage
        }
        // Returning null accepts the source unchanged, leaving truncation to the filters after
        // this one.
        null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<SmartswitchPasswordSetupActivityBinding>(
            this, R.layout.smartswitch_password_setup_activity
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // The request intent is handed over before observers and views are set up.
        viewModel.setSmartSwitchRequestIntent(intent)
        // Canceled is the default, so every exit other than a successful setup reports
        // cancellation.
        setUserAction("ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED")
        setObserver()
        setView()
    }

    override fun validateCheck(text: String) {
        viewModel.validateCheck(text)
    }

    override fun handleEditorPositiveAction(): Boolean {
        if (positiveButtonEnabled()) {
            if (viewModel.isStageOne) {
                onClickContinue()
            } else {
                onClickOk()
            }
        }
        // The action is consumed even when the button is disabled, so a disabled button also
        // blocks the keyboard path.
        return true
    }

    /**
     * Follows whichever button the current stage shows, so the keyboard obeys the same enabled
     * state as the buttons.
     */
    private fun positiveButtonEnabled(): Boolean {
        return if (viewModel.isStageOne) binding.bottomBar.continueButton.isEnabled
        else binding.bottomBar.okButton.isEnabled
    }

    private fun isPasswordFailStatus(): Boolean {
        // Mismatch status is read from the header text, so any later header update makes this
        // false again.
        return binding.headerText.text == this.getString(R.string.password_dont_match)
    }

    private fun onClickContinue() {
        history.d(tag, "onClickContinue()")
        // The password must be stored first, because setStageTwoEntryTextView sizes the new length
        // limit from viewModel.password.
        setPassword()
        setStageTwoView()
        setStageTwoEntryTextView()
    }

    private fun onClickOk() {
        history.d(tag, "onClickOk()")
        viewModel.onClickOk(findViewById<EditText>(R.id.entry_text).text.toString())
    }

    private fun setObserver() {
        viewModel.updateHeaderText.observe(this, EventObserver {
            binding.headerText.text = it
        })
        viewModel.continueVisibility.observe(this, EventObserver {
            updatePositiveButton(true, it)
        })
        viewModel.okVisibility.observe(this, EventObserver {
            updatePositiveButton(false, it)
        })
        viewModel.passwordHide.observe(this) {
            hidePasswordText(it)
        }
        viewModel.setupFail.observe(this, EventObserver { passwordSetupFail() })
        viewModel.setupSuccess.observe(this, EventObserver { passwordSetupSuccess(it) })
    }

    private fun updatePositiveButton(isContinueButton: Boolean, enabled: Boolean) {
        val isContinue: AppCompatButton =
            if (isContinueButton) binding.bottomBar.continueButton
            else binding.bottomBar.okButton
        updateButtonEnabled(isContinue, enabled)
    }

    private fun passwordSetupFail() {
        history.d(tag, "passwordSetupFail()")
        // Stays in stage two, so the stored password and its length limit still apply when the
        // user retypes.
        findViewById<EditText>(R.id.entry_text).setText("") // clear text
        updatePositiveButton(false, false) // okButton disabled
        binding.headerText.text = this.getString(R.string.password_dont_match)
        binding.headerText.announceForAccessibility(binding.headerText.text)
    }

    private fun passwordSetupSuccess(resultIntent: Bundle) {
        history.d(tag, "passwordSetupSuccess()")
        setSmartSwitchRequest(resultIntent)
        setUserAction("ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS")
        finish()
    }

    private fun setView() {
        binding.headerText.text = baseContext.resources.getQuantityString(R.plurals.password_must_contain_characters, 1, 6, "1")

        val password: EditText = findViewById(R.id.entry_text)
        password.addTextChangedListener(passwordEntryWatcher)
        // The max length filter runs first so it sees the edit before LengthFilter(16) cuts it.
        password.filters = arrayOf(maxLengthFilter, InputFilter.LengthFilter(16))
        password.setOnEditorActionListener(editorAction)

        val cancelButton: AppCompatButton = findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener {
            finish()
            // The header text is still readable after finish(), so the mismatch status is logged
            // correctly.
            viewModel.sendCancelButtonEventLog(isPasswordFailStatus())
        }
        binding.bottomBar.continueButton.setOnClickListener {
            onClickContinue()
            viewModel.sendContinueButtonEventLog()
        }
        binding.bottomBar.okButton.setOnClickListener {
            onClickOk()
        }
    }

    private fun setPassword() {
        viewModel.setPassword(findViewById<EditText>(R.id.entry_text).text.toString())
    }

    private fun setStageTwoEntryTextView() {
        val text: EditText = findViewById(R.id.entry_text)
        // Replaces both stage-one filters, so the confirm entry is capped at the first password's
        // length (for example 8 for an 8-character password) and the max length message no longer
        // appears.
        text.filters = arrayOf(InputFilter.LengthFilter(viewModel.password.length))
        text.setText("")
        text.requestFocus()
    }

    private fun setStageTwoView() {
        binding.headerText.text = getString(R.string.enter_password_again_to_confirm)
        binding.bottomBar.continueButton.visibility = View.GONE
        binding.bottomBar.okButton.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Only logs the event; navigation is still left to the superclass.
            viewModel.sendHomeButtonEventLog(isPasswordFailStatus())
        }
        return super.onOptionsItemSelected(item)
    }
}
