/*
 * Runs a two-stage password entry for a Smart Switch backup. The first entry is checked as the
 * user types and stored in the view model on Continue. The same field is then cleared and reused
 * for confirmation, which the view model checks on OK. The view model sends header text, button
 * enablement, masking, failure and success back through the LiveData observers registered in
 * onCreate. The canceled user action is set at creation and is set again to the success action
 * only in passwordSetupSuccess, just before finishing.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.SmartSwitchPasswordSetupViewModel
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.databinding.SmartswitchPasswordSetupActivityBinding

import org.koin.core.component.KoinComponent

class SmartSwitchPasswordSetupActivity : SmartSwitchPasswordBaseActivity(), KoinComponent {
    /**
     * Lazy, so the provider is built on first use, after the activity is attached.
     * ViewModelProvider(this) returns the same instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SmartSwitchPasswordSetupViewModel::class.java)
    }

    // Shows the max length message once the entry is full; the input itself is left unchanged.
    private val maxLengthFilter = InputFilter { source, start, end, dest, dstart, dend ->
        findViewById<EditText>(R.id.entry_text)?.run {
            // Filters run before the edit lands, so the length after this edit is worked out from
            // dest and source; above 16 means this keystroke would be cut off.
            if (dest.length - (dend - dstart) + (end - start) > 16) {
                this@SmartSwitchPasswordSetupActivity.findViewById<TextView>(R.id.header_text).text =
                    viewModel.maxLengthErrorMessage
            }
        }
        // Returning null keeps the source text as it is. The LengthFilter(16) placed after this
        // filter in setView does the cutting.
        return@InputFilter null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: SmartswitchPasswordSetupActivityBinding = DataBindingUtil.setContentView(
            this,
            R.layout.smartswitch_password_setup_activity
        )
        binding.apply {
            viewModel = this@SmartSwitchPasswordSetupActivity.viewModel
            lifecycleOwner = this@SmartSwitchPasswordSetupActivity
        }

        viewModel.setSmartSwitchRequestIntent(intent)
        // The canceled action stays in place unless passwordSetupSuccess sets the success action.
        setUserAction("ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED")

        setObserver()
        setView()
    }

    /**
     * The keyboard action takes the same path as the visible button for the current stage and does
     * nothing while that button is disabled. It returns true in every case.
     */
    override fun handleEditorPositiveAction(): Boolean {
        if (positiveButtonEnabled()) {
            if (viewModel.isStageOne()) {
                onClickContinue()
            } else {
                onClickOk()
            }
        }
        return true
    }

    /**
     * Results come back through the updateHeaderText, continueVisibility and okVisibility
     * observers.
     */
    override fun validateCheck(text: String) {
        viewModel.validateCheck(text)
    }

    private fun setObserver() {
        viewModel.updateHeaderText.observe(this, EventObserver {
            findViewById<TextView>(R.id.header_text).text = it
        })

        viewModel.continueVisibility.observe(this, EventObserver {
            updatePositiveButton(true, it)
        })

        viewModel.okVisibility.observe(this, EventObserver {
            updatePositiveButton(false, it)
        })

        viewModel.passwordHide.observe(this, Observer {
            hidePasswordText(it)
        })

        viewModel.setupFail.observe(this, EventObserver {
            passwordSetupFail()
        })

        viewModel.setupSuccess.observe(this, EventObserver {
            passwordSetupSuccess(it)
        })
    }

    /**
     * Quantity 1 selects the plural form, and 6 and "1" fill its format arguments.
     */
    private fun setView() {
        findViewById<TextView>(R.id.header_text).text = baseContext.resources.getQuantityString(
            R.plurals.password_must_contain_characters,
            1,
            6,
            "1"
        )

        findViewById<EditText>(R.id.entry_text).apply {
            addTextChangedListener(passwordEntryWatcher)
            // Order matters: maxLengthFilter sees the untrimmed edit, so it can catch a keystroke
            // past 16 before LengthFilter(16) drops it.
            filters =
                arrayOf<InputFilter>(maxLengthFilter, InputFilter.LengthFilter(16))
            setOnEditorActionListener(editorAction)
        }

        // isPasswordFailStatus can still read the header after finish(), because finish only
        // schedules teardown.
        findViewById<AppCompatButton>(R.id.cancel_button).setOnClickListener {
            finish()
            viewModel.sendCancelButtonEventLog(isPasswordFailStatus())
        }

        // Only a button click sends this log. The keyboard path through handleEditorPositiveAction
        // calls onClickContinue without it.
        findViewById<AppCompatButton>(R.id.continue_button).setOnClickListener {
            onClickContinue()
            viewModel.sendContinueButtonEventLog()
        }

        findViewById<AppCompatButton>(R.id.ok_button).setOnClickListener {
            onClickOk()
        }
    }

    /**
     * The password must be read from the field before setStageTwoEntryTextView clears it and sizes
     * the new filter from viewModel.password.
     */
    private fun onClickContinue() {
        history.d(tag, "onClickContinue()")
        setPassword()
        setStageTwoView()
        setStageTwoEntryTextView()
    }

    private fun setPassword() {
        viewModel.setPassword(findViewById<EditText>(R.id.entry_text).text.toString())
    }

    private fun setStageTwoView() {
        findViewById<TextView>(R.id.header_text).text = getString(R.string.enter_password_again_to_confirm)
        findViewById<View>(R.id.bottom_bar).findViewById<AppCompatButton>(R.id.continue_button).visibility = View.GONE
        findViewById<View>(R.id.bottom_bar).findViewById<AppCompatButton>(R.id.ok_button).visibility = View.VISIBLE
    }

    // The confirmation entry is limited to the length of the first password.
    private fun setStageTwoEntryTextView() {
        findViewById<EditText>(R.id.entry_text).apply {
            // This replaces both first-stage filters, so the 16-character message no longer
            // appears in stage two. For example, a first password of 8 characters caps the
            // confirmation at 8.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(viewModel.password.length))
            setText("")
            requestFocus()
        }
    }

    private fun onClickOk() {
        history.d(tag, "onClickOk()")
        // The match result arrives through the setupFail or setupSuccess observer.
        viewModel.onClickOk(findViewById<EditText>(R.id.entry_text).text.toString())
    }

    private fun updatePositiveButton(isStageOne: Boolean, enable: Boolean) {
        // true selects Continue (stage one) and false selects OK (stage two).
        val buttonId = if (isStageOne) R.id.continue_button else R.id.ok_button
        updateButtonEnabled(findViewById<AppCompatButton>(buttonId), enable)
    }

    private fun positiveButtonEnabled(): Boolean {
        return if (viewModel.isStageOne()) {
            findViewById<AppCompatButton>(R.id.continue_button).isEnabled
        } else {
            findViewById<AppCompatButton>(R.id.ok_button).isEnabled
        }
    }

    private fun passwordSetupSuccess(bundle: Bundle) {
        history.d(tag, "passwordSetupSuccess()")
        setSmartSwitchRequest(bundle)
        setUserAction("ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS")
        finish()
    }

    /**
     * The field is cleared and OK disabled while staying in stage two. The mismatch header set
     * here is the text isPasswordFailStatus compares against.
     */
    private fun passwordSetupFail() {
        history.d(tag, "passwordSetupFail()")
        findViewById<EditText>(R.id.entry_text).setText("")
        updatePositiveButton(false, false)
        findViewById<TextView>(R.id.header_text).run {
            text = getString(R.string.password_dont_match)
            this.announceForAccessibility(this.text)
        }
    }

    /**
     * Failure is inferred from the header text alone, so any later header update, such as one from
     * updateHeaderText, makes this false.
     */
    private fun isPasswordFailStatus(): Boolean {
        return findViewById<TextView>(R.id.header_text).text.equals(getString(R.string.password_dont_match))
    }

    /**
     * The home press is logged first, then handling passes on to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.sendHomeButtonEventLog(isPasswordFailStatus())
        }
        return super.onOptionsItemSelected(item)
    }
}
