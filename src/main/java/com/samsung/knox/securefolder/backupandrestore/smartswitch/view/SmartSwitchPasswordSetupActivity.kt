/*
 * Runs a two-stage password setup screen: the user types a password and presses continue, then
 * retypes it and presses ok to confirm. The activity inflates its own content into the base
 * activity's layout and sets up the entry field's watcher, filters and editor action. It swaps the
 * bottom menu from the continue menu to the ok menu when stage two starts. Validation, stage
 * tracking and the match check are handled by the view model, and the activity reacts to its
 * LiveData events by updating the header, enabling buttons, hiding text, finishing on success or
 * clearing the field on failure.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem

import androidx.activity.viewModels

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordSetupActivityBinding
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.SmartSwitchPasswordSetupViewModel
import com.samsung.knox.securefolder.common.util.EventObserver

class SmartSwitchPasswordSetupActivity : SmartSwitchPasswordBaseActivity() {
    private val viewModel : SmartSwitchPasswordSetupViewModel by viewModels()

    // Only shows the max length error message; the input itself is left unchanged.
    private val maxLengthFilter = InputFilter { source, start, end, dest, dstart, dend ->
        if (dest.length - (dend - dstart) + (end - start) > 16) {
            passwordSetupActivityBinding.headerText.text = viewModel.getMaxLengthErrorMessage()
        }

        // Returning null keeps the typed text as it is. The array order in initLayout runs this
        // check before LengthFilter(16) trims the input. The check works out the length after
        // this edit, so the message appears only when input would be cut off.
        null
    }
    /**
     * The binding is inflated lazily on first use, which is initLayout adding its root to the base
     * content layout.
     */
    private val passwordSetupActivityBinding: SmartswitchPasswordSetupActivityBinding by lazy {
        SmartswitchPasswordSetupActivityBinding.inflate(
            layoutInflater
        )
    }

    override val activityTitle: String by lazy {
        resources.getString(R.string.set_secure_folder_pass)
    }

    /**
     * isPasswordFailStatus is read after finish(), but it only reads the header text, so the log
     * still reports whether the last confirmation failed.
     */
    private fun actionCancel(): Boolean {
        finish()
        viewModel.sendCancelButtonEventLog(isPasswordFailStatus())
        return true
    }

    private fun actionContinue(): Boolean {
        onClickContinue()
        viewModel.sendContinueButtonEventLog()
        return true
    }

    private fun actionOk(): Boolean {
        onClickOk()
        return true
    }

    private fun initLayout() {
        activityBinding.apply {
            contentLayout.addView(passwordSetupActivityBinding.root)
        }

        passwordSetupActivityBinding.apply {
            headerText.text = baseContext.resources.getQuantityString(
                R.plurals.password_must_contain_characters,
                1,6,
                "1")
            passwordEdittextLayout.entryText.run {
                addTextChangedListener(this@SmartSwitchPasswordSetupActivity.passwordEntryWatcher)
                // These filters apply only in stage one; setStageTwoEntryTextView replaces the
                // whole array.
                filters = arrayOf(maxLengthFilter,
                    InputFilter.LengthFilter(16)
                )
                setOnEditorActionListener(editorAction)
            }
        }

        activityBinding.apply {
            dividerButtonLayout.run {
                inflateMenu(R.menu.password_setup_continue_bottom_menu)
                setOnMenuItemClickListener(this@SmartSwitchPasswordSetupActivity::menuItemClick)
            }
        }

        passwordSetupActivityBinding.passwordEdittextLayout.toggleButton.setOnClickListener {
            viewModel.onClickToggleButton()
        }
    }

    private fun isPasswordFailStatus(): Boolean {
        // Failure is detected from the header text that passwordSetupFail sets, so any later
        // header update from the view model clears this status.
        return passwordSetupActivityBinding.headerText.text == getString(R.string.password_dont_match)
    }

    private fun isPositiveButtonEnabled(): Boolean {
        // Only the current stage's button counts, because stage one uses action_continue and stage
        // two uses action_ok.
        return if (viewModel.isStageOne()) {
            isDivideButtonEnabled(R.id.action_continue)
        } else {
            isDivideButtonEnabled(R.id.action_ok)
        }
    }

    private fun menuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_cancel -> actionCancel()
            R.id.action_continue -> actionContinue()
            R.id.action_ok -> actionOk()
            else -> false
        }
    }

    private fun onClickContinue() {
        history.d(tag, "onClickContinue()")
        // The order matters here. setStageTwoEntryTextView reads viewModel.getPassword().length, so the
        // password must be stored first.
        setPassword()
        setStageTwoView()
        setStageTwoEntryTextView()
    }

    private fun onClickOk() {
        history.d(tag, "onClickOk()")
        viewModel.onClickOk(passwordSetupActivityBinding.passwordEdittextLayout.entryText.text.toString())
    }

    private fun passwordSetupFail() {
        history.d(tag, "passwordSetupFail()")
        passwordSetupActivityBinding.passwordEdittextLayout.entryText.setText("")
        // After a mismatch the field is empty, so ok is disabled until new input is validated.
        updatePositiveButton(false, false)
        passwordSetupActivityBinding.headerText.run {
            text = getString(R.string.password_dont_match)
            announceForAccessibility(passwordSetupActivityBinding.headerText.text)
        }
    }

    private fun passwordSetupSuccess(data: Bundle) {
        history.d(tag, "passwordSetupSuccess()")
        // smartSwitchRequest is set before finish() so the result data comes from the view model's
        // success Bundle.
        smartSwitchRequest = data
        userAction = "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_SUCCESS"
        finish()
    }

    private fun setObserver() {
        viewModel.updateHeaderText.observe(
            this,
            EventObserver { text ->
                passwordSetupActivityBinding.headerText.text = text
            }
        )
        viewModel.continueVisibility.observe(
            this,
            EventObserver { visibility ->
                updatePositiveButton(true, visibility)
            }
        )
        viewModel.okVisibility.observe(
            this,
            EventObserver { visibility ->
                updatePositiveButton(false, visibility)
            }
        )
        // Unlike the other observers, this one is not wrapped in EventObserver, so the latest hide
        // state is delivered again to a new observer.
        viewModel.passwordHide.observe(
            this
        ) { toggle ->
            hidePasswordText(toggle)
        }
        viewModel.setupFail.observe(
            this,
            EventObserver {
                passwordSetupFail()
            }
        )
        viewModel.setupSuccess.observe(
            this,
            EventObserver {  intent ->
                passwordSetupSuccess(intent)
            }
        )
    }

    private fun setPassword() {
        viewModel.setPassword(passwordSetupActivityBinding.passwordEdittextLayout.entryText.text.toString())
    }

    private fun setStageTwoEntryTextView() {
        passwordSetupActivityBinding.passwordEdittextLayout.entryText.run {
            // The confirmation field is capped at the first password's length. For example, an
            // 8-character first entry allows at most 8 characters, and the over-length message can
            // no longer appear.
            filters = arrayOf(InputFilter.LengthFilter(viewModel.getPassword().length))
            setText("")
            requestFocus()
        }
    }

    private fun setStageTwoView() {
        passwordSetupActivityBinding.headerText.text = getString(R.string.enter_password_again_to_confirm)
        activityBinding.dividerButtonLayout.run {
            // The ok item starts disabled; only an okVisibility event from the view model enables
            // it.
            inflateMenu(R.menu.password_setup_ok_bottom_menu)
            this@SmartSwitchPasswordSetupActivity.setDivideButtonEnabled(R.id.action_ok, false)
        }
    }

    private fun updatePositiveButton(forStageOne: Boolean, enabled: Boolean) {
        val actionId = if (forStageOne) {
            R.id.action_continue
        } else {
            R.id.action_ok
        }
        setDivideButtonEnabled(actionId, enabled)
    }

    override fun handleEditorPositiveAction() {
        // The keyboard's done action is ignored while the button is disabled, so it cannot skip
        // the validation that controls the button.
        if (isPositiveButtonEnabled().not()) {
            return
        }

        if (viewModel.isStageOne()) {
            onClickContinue()
        } else {
            onClickOk()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model gets the launching intent first, before any observer or layout code can
        // trigger validation or success.
        viewModel.setSmartSwitchRequestIntent(intent)

        // The result defaults to canceled, and only passwordSetupSuccess replaces it.
        userAction = "ACTION_SMART_SWITCH_BACKUP_PASSWORD_SETUP_CANCELED"
        // Observers are registered before initLayout attaches the text watcher, so events raised
        // during setup have a listener.
        setObserver()
        initLayout()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home is only logged here; the base class still handles the navigation.
            viewModel.sendHomeButtonEventLog(isPasswordFailStatus())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun validateCheck(text: String) {
        // The activity responds to the outcome only through the events observed in setObserver.
        viewModel.validateCheck(text)
    }
}
