/*
 * Shows a password-entry dialog for picking a password lock type during setup, linking a view
 * binding, a fragment-scoped view model and the activity's shared view model. onCreateDialog loads
 * the view model from the activity's bundle, hides the activity's bottom button, wires the entry
 * field and observers, and builds the AlertDialog last through the dialog manager. onStop writes
 * state back into that same bundle and shows the bottom button again. Typing, editor actions and
 * toggle clicks go to the view model, whose LiveData drives the header, warning, button text and
 * entry contents. A finish result configures the credential on the activity view model.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePasswordDialogBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogManager
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePasswordFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class LockTypePasswordDialogFragment : DialogFragment(), DialogInterface.OnClickListener, KoinComponent {

    /**
     * Used as the tag for every history log entry written here.
     */
    private val tag = LockTypePasswordDialogFragment::class.java.simpleName
    private val activityViewModel: LockTypePreferenceActivityViewModel by activityViewModels()
    private val viewModel: LockTypePasswordFragmentViewModel by viewModels()
    /**
     * Inflated on first access, which happens in initLayout during onCreateDialog. The same root
     * view is later handed to the dialog, so observers and the dialog work on one instance.
     */
    private val binding: FragmentLockTypePasswordDialogBinding by lazy {
        FragmentLockTypePasswordDialogBinding.inflate(layoutInflater)
    }

    /**
     * Resolved from the global Koin context with the named qualifier, so it is the provisioning
     * history rather than an unqualified History.
     */
    val history by inject<History>(named("provisioningHistory"))
    private val inputMethodManager: InputMethodManager by inject()
    private val deviceHelper: DeviceHelper by inject()
    private val lockTypeDialogManager: LockTypeDialogManager by inject()
    private val lockTypeDialogMenuHandler: LockTypeDialogMenuHandler by inject()

    /**
     * Assigned only in finishOnResult; reading it before the first finish result throws.
     */
    private lateinit var finishIntent: Intent
    /**
     * Assigned at the end of onCreateDialog. Observer lambdas use it, but observe(this) delivers
     * only once the fragment is started, which is after this assignment.
     */
    private lateinit var passwordDialog: AlertDialog

    /**
     * Every inject() and get() call here resolves against the app-wide Koin instance.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // Must run first so the state read from the activity bundle is in place before layout,
        // filters and observers read the view model.
        viewModel.init(activityViewModel.activityBundleInstance)
        activityViewModel.hideBottomButton()
        initLayout()
        initObserver()
        initPasswordEntry()
        addMenuProvider()
        return initPasswordAlertDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with viewModel.init: the bundle saved here is what the next onCreateDialog
        // restores from.
        viewModel.saveInstanceState(activityViewModel.activityBundleInstance)
        activityViewModel.showBottomButton()
        history.i(tag, "onStop()")
    }

    override fun onResume() {
        super.onResume()
        enableInputMethod()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Only a cancel, such as back or an outside touch, clears the activity's current lock type
        // fragment; a plain dismiss leaves it set.
        activityViewModel.clearCurrentLockTypeFragmentForDismissedDialog()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun initLayout() {
        initTextViewForTitle()
        initEditTextViewForPassword()
        addPasswordToggleButtonListener()
    }

    private fun initObserver() {
        observePasswordToggleButton()
        observeDialogControls()
        observeTextUpdates()
        observeUserInteractions()
        observeActivityEvents()
    }

    private fun initPasswordAlertDialog(): AlertDialog {
        passwordDialog = lockTypeDialogManager.createDialog(
            requireContext(),
            binding.root,
            this,
            this
        )

        // Apply dialog configuration for password
        lockTypeDialogManager.configureDialog(passwordDialog)

        // The keyboard is requested each time the dialog shows, and again in onResume through
        // enableInputMethod.
        passwordDialog.setOnShowListener { _ ->
            lockTypeDialogManager.enableInputMethod(binding.passEntry, inputMethodManager)
        }
        return passwordDialog
    }

    private fun initPasswordEntry() {
        // Assigning imeOptions replaces any options set in the layout with this single flag.
        binding.passEntry.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
    }

    private fun initEditTextViewForPassword() {
        binding.passEntry.apply {
            filters = viewModel.passwordInputFilters
            setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener viewModel.editorAction(actionId)
            }
            doAfterTextChanged { editable ->
                viewModel.afterTextChanged(editable ?: return@doAfterTextChanged)
            }
        }
    }

    private fun observePasswordToggleButton() {
        viewModel.showPassword.observe(this) { showPassword ->
            updatePasswordUI(showPassword)
        }
    }

    private fun observeDialogControls() {
        viewModel.rightButtonText.observe(this) { text ->
            passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).text = text
        }

        // The positive button is enabled or disabled by the manager whenever the next-enable state
        // changes.
        viewModel.bottomButtonsAction.nextEnable.observe(this) { enable ->
            lockTypeDialogManager.updatePositiveButtonState(passwordDialog, enable)
        }
    }

    private fun observeTextUpdates() {
        viewModel.warningText.observe(this) { text ->
            binding.warningText.text = text
        }

        viewModel.headerText.observe(this) { text ->
            binding.headerTitle.text = text
        }

        viewModel.allSelectionOnPasswordText.observe(this) { apply ->
            if (apply) {
                // A false value leaves the current selection untouched.
                selectAllPasswordText()
            }
        }

        viewModel.recoverPasswordText.observe(this) { tempPassword ->
            recoverPasswordText(tempPassword)
        }

        // Clears the entry when the view model emits its empty-password event.
        viewModel.emptyPassText.observe(this, EventObserver {
            clearPasswordEntry()
        })
    }

    private fun observeUserInteractions() {
        viewModel.finishOnResult.observe(this, EventObserver {
            finishOnResult(it)
        })
    }

    private fun observeActivityEvents() {
        activityViewModel.enableOnClickListenerPasswordDialog.observe(this, EventObserver {
            // Next and previous handlers are attached only when the activity view model emits this
            // event, not when the dialog is created.
            setupDialogClickListeners()
        })
    }

    private fun setupDialogClickListeners() {
        lockTypeDialogManager.setupDialogClickListeners(
            passwordDialog,
            {
                history.d(tag, "setupDialogClickListeners - click next")
                // Next and previous both go through the view model's bottom-button actions, the
                // same path the activity's buttons would use.
                viewModel.bottomButtonsAction.clickNext()
            },
            {
                history.d(tag, "setupDialogClickListeners - click previous")
                viewModel.bottomButtonsAction.clickPrevious()
            }
        )
    }

    private fun addPasswordToggleButtonListener() {
        binding.passwordToggleButton.setOnClickListener {
            viewModel.clickPasswordToggle()
        }
    }

    private fun updatePasswordUI(showPassword: Boolean) {
        binding.passwordToggleButton.setImageResource(
            if (showPassword) R.drawable.ic_lock_password_btn_password_show_mtrl
            else R.drawable.ic_lock_password_btn_password_hide_mtrl
        )
        binding.passEntry.apply {
            transformationMethod = viewModel.getTransformationMethod(showPassword)
            // Changing the transformation method can move the cursor, so it is put back at the
            // end. For example, with "abc" entered it lands at 3.
            setSelection(text.length)
        }
    }

    private fun finishOnResult(finishResult: FinishResult) {
        val result = finishResult.result
        // Falls back to an Intent from Koin when the result carries none, as on the menu path,
        // which passes null.
        finishIntent = finishResult.intent ?: getKoin().get<Intent>()
        // The lock type is reset to 0 before the credential is configured with the result and the
        // fallback-resolved intent.
        activityViewModel.setLockType(0)
        activityViewModel.configureCredential(
            result,
            false,
            false,
            finishIntent
        )
        // In phone mode the dialog is left open. Otherwise it is dismissed here, which does not
        // trigger onCancel.
        if (!deviceHelper.isPhoneMode()) passwordDialog.dismiss()
    }

    private fun initTextViewForTitle() {
        binding.titleText.text = getKoin().get<SetupStringHelper>().lockPasswordTitle
    }

    private fun enableInputMethod() {
        binding.passEntry.requestFocus()
        inputMethodManager.showSoftInput(binding.passEntry, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun addMenuProvider() {
        // The menu action finishes with result 0 and no intent, so finishOnResult uses the
        // Koin-provided Intent.
        lockTypeDialogMenuHandler.addMenuProviderToFragment(this) {
            finishOnResult(FinishResult(
                result = 0,
                intent = null
            ))
        }
    }

    private fun clearPasswordEntry() {
        binding.passEntry.text?.clear()
    }

    private fun selectAllPasswordText() {
        // Selects the range 0 to length. For example, a 5-character entry is selected from 0 to 5.
        binding.passEntry.text?.let { editable -> Selection.setSelection(editable, 0, editable.length) }
    }

    private fun recoverPasswordText(tempPassword: String) {
        binding.passEntry.apply {
            setText(tempPassword)
            // Places the cursor at the end of the restored text with an empty selection.
            setSelection(tempPassword.length, tempPassword.length)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dialog button presses go to the view model with the framework's button index, for
        // example BUTTON_POSITIVE as -1.
        viewModel.onClickMenuItem(which)
    }
}
