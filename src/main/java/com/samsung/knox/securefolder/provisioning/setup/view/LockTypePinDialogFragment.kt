/*
 * Runs a PIN-entry dialog during setup: a fragment-scoped view model holds the input logic, and an
 * activity-scoped view model receives the outcome. onCreateDialog first seeds the fragment view
 * model from the activity's bundle, then binds views and LiveData observers, then builds the
 * AlertDialog through LockTypeDialogManager. Edits, editor actions, checkbox taps and dialog
 * button clicks are forwarded to the view model. The view model in turn drives the header,
 * warning, button text and enablement, and the selecting, clearing and restoring of the PIN field.
 * A finish result is handed to the activity view model, and onStop writes state back into the
 * activity's bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePinDialogBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogManager
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePinFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import com.google.android.material.internal.TextWatcherAdapter
import org.koin.core.Koin

class LockTypePinDialogFragment : DialogFragment(), KoinComponent, DialogInterface.OnClickListener {

    /**
     * Inflated lazily on first access. Its root becomes the dialog's content, so the dialog, the
     * listeners and every observer work on this one view tree.
     */
    private val binding: FragmentLockTypePinDialogBinding by lazy {
        FragmentLockTypePinDialogBinding.inflate(layoutInflater)
    }
    private val viewModel: LockTypePinFragmentViewModel by viewModels()
    /**
     * Shared with the host activity. This is the channel for hiding and showing the bottom button,
     * for the lock type result and for the saved bundle.
     */
    private val activityViewModel: LockTypePreferenceActivityViewModel by activityViewModels()
    private val inputMethodManager: InputMethodManager by inject()
    private val deviceUtil: DeviceHelper by inject()
    private val lockTypeDialogMenuHandler: LockTypeDialogMenuHandler by inject()
    private val lockTypeDialogManager: LockTypeDialogManager by inject()
    private val TAG = "LockTypePinDialogFragment"
    /**
     * The named qualifier selects the "provisioningHistory" binding rather than an unqualified
     * History.
     */
    private val history: History by inject(named("provisioningHistory"))
    /**
     * Assigned only in finishOnResult, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var finishIntent: Intent
    /**
     * Assigned in initPinAlertDialog, after initView has registered observers that use it.
     * Lifecycle-bound observers deliver only once the fragment is started, which is after
     * onCreateDialog has returned.
     */
    private lateinit var pinDialog: AlertDialog

    /**
     * Order matters here: the view model is initialised before any observer subscribes, and the
     * views are configured before the binding root is placed into the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        history.i(TAG, "onCreateDialog()")
        initBaseSettings()
        initView()
        return initPinAlertDialog()
    }

    /**
     * Runs only when the dialog is cancelled, for example by back or an outside touch. A plain
     * dismiss, as in finishOnResult, does not clear the activity's current fragment.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activityViewModel.clearCurrentLockTypeFragmentForDismissedDialog()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Requests the keyboard on every resume, while the show listener fires only when the dialog is
     * shown.
     */
    override fun onResume() {
        super.onResume()
        enableInputMethod()
    }

    private fun initBaseSettings() {
        history.i(TAG, "onCreateDialog()")

        // Initialize viewModel with the activity's bundle
        viewModel.init(activityViewModel.activityBundleInstance)
        activityViewModel.hideBottomButton()
    }

    /**
     * Resolves the global Koin container, so every inject() and get() in this class uses the
     * app-wide definitions.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private fun initLayout() {
        initTextViewForTitle()
        initEditTextViewForPin()
        setOnClickListenerForPin()
    }

    private fun initPinAlertDialog(): AlertDialog {
        val context = requireContext()
        val dialogLayout = binding.root
        
        // The fragment implements DialogInterface.OnClickListener, so passing this lets dialog
        // button clicks arrive at onClick.
        pinDialog = lockTypeDialogManager.createDialog(context, dialogLayout, this, this)
        lockTypeDialogManager.configureDialog(pinDialog)
        
        return pinDialog.apply {
            // Asks the manager to raise the keyboard for passEntry once the dialog window is
            // actually showing.
            setOnShowListener { lockTypeDialogManager.enableInputMethod(binding.passEntry, inputMethodManager) }
        }
    }

    /**
     * Shows the keyboard.
     */
    private fun enableInputMethod() {
        binding.passEntry.requestFocus()
        inputMethodManager.showSoftInput(binding.passEntry, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun initDialogButtonObservers() {
        viewModel.rightButtonText.observe(this) {
            pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).text = it
        }
        // The positive button's enabled state follows nextEnable, which the view model recomputes
        // as the PIN text changes.
        viewModel.bottomButtonsAction.nextEnable.observe(this) {
            updatePositiveButtonState(it)
        }
    }

    private fun initEditTextViewForPin() {
        // Replaces any filters set on the view with the view model's PIN filters.
        binding.passEntry.filters = viewModel.pinInputFilters
        // The lambda returns the view model's Boolean, which tells the editor whether the action
        // was consumed.
        binding.passEntry.setOnEditorActionListener { _, actionId, _ ->
            viewModel.editorAction(actionId)
        }
        // Fires for programmatic changes too, so the setText calls in restorePinText and
        // clearPinInput also reach the view model.
        binding.passEntry.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                viewModel.afterTextChanged(editable)
            }
        })
    }

    private fun initObserver() {
        initUiStateObservers()
        initDialogButtonObservers()
        initPinInputObservers()
        initActivityObservers()
    }

    private fun initActivityObservers() {
        viewModel.finishOnResult.observe(this, EventObserver {
            finishOnResult(it)
        })
        viewModel.showSimplePinDialog.observe(this, EventObserver {
            showSimplePinDialog()
        })
        // The next and previous click handlers are installed only when the activity view model
        // raises this event, not when the dialog is created.
        activityViewModel.enableOnClickListenerPinDialog.observe(this, EventObserver {
            initSetOnClickListener()
        })
    }

    private fun initPinInputObservers() {
        viewModel.allSelectionOnPinText.observe(this) {
            // Only true triggers a selection; a false value leaves the current selection
            // untouched.
            if (it) {
                selectAllPinText()
            }
        }
        viewModel.emptyPinText.observe(this, EventObserver {
            clearPinInput()
        })
        // Because LiveData replays its latest value to a new observer, a recreated dialog gets the
        // saved PIN back.
        viewModel.recoverPinText.observe(this) {
            restorePinText(it)
        }
    }

    private fun initSetOnClickListener() {
        lockTypeDialogManager.setupDialogClickListeners(pinDialog,
            onNextClick = {
                history.d(TAG, "initSetOnClickListener - click next")
                viewModel.bottomButtonsAction.clickNext()
            },
            onPreviousClick = {
                history.d(TAG, "initSetOnClickListener - click previous")
                viewModel.bottomButtonsAction.clickPrevious()
            }
        )
    }

    /**
     * Copy PIN text from recover pin text from viewModel and restore position of the cursor.
     */
    private fun restorePinText(pinText: String) {
        binding.passEntry.apply {
            setText(pinText)
            // Moves the cursor to the end. For example, restoring "1234" leaves the cursor at
            // index 4 instead of at the start.
            setSelection(pinText.length, pinText.length)
        }
    }

    private fun selectAllPinText() {
        val text = binding.passEntry.text
        text?.let {
            // Selecting 0 to length highlights the whole PIN, so the next keystroke replaces it. A
            // null text is skipped.
            Selection.setSelection(text, 0, text.length)
        }
    }

    private fun clearPinInput() = binding.passEntry.run { setText("") } // setText("") puts cursor at the beginning.

    /**
     * Dialog alerting user that chosen pin is common.
     * If user responds confirming chosen pin, it should continue normally.
     * Otherwise, it should clear the pin text.
     */
    private fun showSimplePinDialog() {
        // This is a separate AlertDialog that the DialogFragment does not manage.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        with(builder) {
            setMessage(R.string.pin_easy_to_guess_body)
            // Cancelling calls neither callback, so the PIN text stays as entered.
            setCancelable(true)
            setPositiveButton(R.string.pin_easy_to_guess_use_anyway) { _, _ ->
                viewModel.next()
            }
            setNegativeButton(R.string.pin_easy_to_guess_change_pin) { _, _ ->
                viewModel.emptyPinText()
            }
        }
        builder.create().apply { h() }.show()
    }

    private fun initView() {
        history.d(TAG, "initView()")
        initLayout()
        initObserver()
        addMenuProvider()
    }

    private fun initTextViewForTitle() = binding.titleText.apply {
        // Resolved from Koin each time this runs, not held as a field.
        text = get<SetupStringHelper>().lockPinTitle
    }

    private fun initUiStateObservers() {
        viewModel.headerText.observe(this) {
            binding.headerTitle.text = it
        }
        viewModel.warningText.observe(this) {
            binding.warningText.text = it
        }

        viewModel.checkedText.observe(this) {
            binding.confirmWithoutTapOk.text = it
        }
        viewModel.enableConfirmWithoutTapOk.observe(this) {
            // The view model supplies an Int, which is applied directly as a View visibility
            // value.
            binding.confirmWithoutTapOk.visibility = it
        }
        viewModel.checkedOnConfirmWithoutTapOk.observe(this) {
            binding.confirmWithoutTapOk.isChecked = it
        }
    }

    private fun setOnClickListenerForPin() {
        binding.confirmWithoutTapOk.setOnClickListener {
            viewModel.clickConfirmWithoutTapOk()
        }
    }

    override fun onClick(
        dialogInterface: DialogInterface?,
        number: Int) {
        // The clicked button's identifier is passed on to the view model unchanged.
        viewModel.onClickMenuButton(number)
    }

    private fun addMenuProvider() {
        // Cancelling through the menu finishes with result 0 and no intent, so finishOnResult
        // falls back to the Koin-provided Intent.
        lockTypeDialogMenuHandler.addMenuProviderToFragment(this, onCancel = {
            finishOnResult(FinishResult(0, null))
        })
    }

    /**
     * Check result and pass intent to activity through the activity's ViewModel.
     */
    private fun finishOnResult(finishResult: FinishResult) {
        val result: Int = finishResult.result
        // When the result carries no intent, a fresh Intent is obtained from Koin, so
        // configureCredential always receives a non-null one.
        this.finishIntent = finishResult.intent ?: getKoin().get<Intent>()
        // The lock type is set on the activity view model before the credential is configured.
        activityViewModel.setLockType(2)
        activityViewModel.configureCredential(result = result, highLandingRequired = false, reEntryRequired = false,
            finishIntent = this.finishIntent)

        // Only in non-phone mode does the dialog dismiss itself here; in phone mode it stays open
        // after the result is passed on.
        if (!deviceUtil.isPhoneMode()) {
            pinDialog.dismiss()
        }
    }

    private fun updatePositiveButtonState(visible: Boolean) {
        lockTypeDialogManager.updatePositiveButtonState(pinDialog, visible)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        history.i(TAG, "onSaveInstanceState()")
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Writes fragment state into the same activity bundle that initBaseSettings reads on the
        // next creation. This also restores the bottom button hidden in initBaseSettings.
        viewModel.saveInstanceState(activityViewModel.activityBundleInstance)
        activityViewModel.showBottomButton()
    }

    override fun onDestroy() {
        history.i(TAG, "onDestroy()")
        super.onDestroy()
    }
}
