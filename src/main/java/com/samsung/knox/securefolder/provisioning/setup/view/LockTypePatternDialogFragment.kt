/*
 * Lets the user draw an unlock pattern, confirm it, and hand it to the parent activity during
 * setup. onCreateDialog sets things up in a fixed order: state restored from the activity's
 * bundle, title and menu, LiveData observers, pattern view styling and listener, and last the
 * AlertDialog itself. Drawing events and footer clicks go to the fragment's own view model, whose
 * events call updateStage to rewrite the header and buttons. Confirm or cancel ends in
 * finishOnResult, which reports to the activity-scoped view model; onStop writes the stage and
 * pattern back into that view model's bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.DefaultTouchRecipientWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapperListener
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.databinding.FragmentLockTypePatternDialogBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogManager
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.util.Stage
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePatternFragmentViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Acts as its own DialogInterface.OnClickListener, so the dialog manager can route menu item
 * clicks back through onClick.
 */
class LockTypePatternDialogFragment : DialogFragment(), KoinComponent,
    DialogInterface.OnClickListener {

    /*parent activity*/
    private lateinit var activityReference: LockTypePreferenceActivity
    /**
     * Scoped to the host activity, so it outlives this dialog and carries the saved bundle and
     * final credential between them.
     */
    private val activityViewModel by activityViewModels<LockTypePreferenceActivityViewModel>()
    /**
     * Scoped to this fragment; it holds the pattern stage and the selected pattern that the
     * observers below keep in sync.
     */
    private val viewModel by viewModels<LockTypePatternFragmentViewModel>()
    private lateinit var finishIntent: Intent

    /**
     * Inflated once on first use; every lazy view lookup below goes through this same root, so
     * they all refer to one view tree.
     */
    private val binding: FragmentLockTypePatternDialogBinding by lazy {
        FragmentLockTypePatternDialogBinding.inflate(layoutInflater)
    }

    private val provisioningHistory: History by inject(named("provisioningHistory"))
    private val subTag: String = LockTypePatternDialogFragment::class.java.simpleName
    /**
     * Posted with a delay by the clearPatternPosted observer and cancelled whenever a new drawing
     * starts or the pattern is cleared.
     */
    private val clearPatternRunnable = java.lang.Runnable {
        lockPatternViewWrapper.clearPattern(lockPatternView)
    }

    /**
     * Assigned only at the end of onCreateDialog, so button and stage helpers must not run before
     * the dialog has been built.
     */
    private lateinit var patternDialog: AlertDialog
    private val lockTypeDialogManager: LockTypeDialogManager by inject()
    private val lockTypeDialogMenuHandler: LockTypeDialogMenuHandler by inject()
    private val lockPatternViewWrapper: LockPatternViewWrapper by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val defaultTouchRecipientWrapper: DefaultTouchRecipientWrapper by inject()
    private val deviceHelper: DeviceHelper by inject()
    /**
     * These lookups fail fast with IllegalStateException when the layout lacks the id, instead of
     * returning null views.
     */
    private val lockPatternView: View by lazy {
        binding.root.findViewById(R.id.lock_pattern_view)
            ?: throw IllegalStateException("LockPatternView is null!")
    }
    private val topLayoutView: View by lazy {
        binding.root.findViewById(R.id.top_layout)
            ?: throw IllegalStateException("TopLayout is null!")
    }
    private val headerTitle: TextView by lazy {
        binding.root.findViewById(R.id.header_title)
            ?: throw IllegalStateException("HeaderTitle is null!")
    }
    private val warningText: TextView by lazy {
        binding.root.findViewById(R.id.warning_text)
            ?: throw IllegalStateException("WarningText is null!")
    }

    /**
     * The registered callback ends the flow as a cancellation with an empty password, the same
     * path as the cancel button.
     */
    private fun addMenuProvider() {
        provisioningHistory.i(subTag, "addMenuProvider()")

        lockTypeDialogMenuHandler.addMenuProviderToFragment(this) {
            finishOnResult(Activity.RESULT_CANCELED, "")
        }
    }

    private val lockPatternViewListener = object : LockPatternViewWrapperListener {
        override fun onPatternCellAdded(pattern: List<*>) {
        }

        override fun onPatternCleared() {
            // A cleared pattern makes any pending delayed clear pointless, so it is dropped.
            lockPatternView.removeCallbacks(clearPatternRunnable)
        }

        // Starting a new drawing cancels a scheduled clear, so the old pattern cannot wipe the
        // stroke in progress.
        override fun onPatternStart() {
            lockPatternView.removeCallbacks(clearPatternRunnable)
            updateViewInProgress()
        }

        override fun onPatternDetected(pattern: List<*>) {
            // The view model gets the previously selected pattern as well, so it can compare the
            // first drawing with the confirming one.
            viewModel.onPatternDetected(pattern, viewModel.selectedPattern)
        }
    }

    private val footerLeftButtonClickListener: View.OnClickListener = View.OnClickListener {
        viewModel.onLeftButtonClick()
    }

    private val footerRightButtonClickListener: View.OnClickListener = View.OnClickListener {
        viewModel.onRightButtonClick()
    }

    /**
     * Always records lock type 3 and sends the pattern string under the "password" extra; on
     * cancel the extra is an empty string.
     */
    private fun finishOnResult(resultCode: Int, chosenPassword: String) {
        finishIntent = Intent().apply {
            putExtra("password", chosenPassword)
        }
        // 3 is the pattern lock type
        activityViewModel.setLockType(3)
        // The two false flags and the intent go to the activity view model, which decides what to
        // do with the result code.
        activityViewModel.configureCredential(resultCode,false, false, finishIntent)

        // In phone mode the dialog is left open here; it is dismissed only in the other mode.
        if (deviceHelper.isPhoneMode()) {
            return
        }

        patternDialog.dismiss()
    }

    /**
     * Restores from the activity view model's bundle, which onStop fills, rather than from the
     * argument passed in.
     */
    private fun initBaseSettings(savedInstance: Bundle?) {
        provisioningHistory.i(subTag, "initializeBaseSettings()")

        val savedState = activityViewModel.activityBundleInstance
        val originalIntent = activityReference.intent

        viewModel.init(savedState, originalIntent, lockPatternView)
        // Paired with showBottomButton in onStop, so the activity's own bottom button stays hidden
        // while this dialog is active.
        activityViewModel.hideBottomButton()
    }

    private fun initButtonObserver() {
        provisioningHistory.i(subTag, "initButtonObserver()")
        // Retry drops the stored pattern and clears the drawing before going back to the
        // introduction stage, so the next drawing starts fresh.
        viewModel.getOnRetryClicked().observe(this, EventObserver {
            viewModel.selectedPattern = null
            lockPatternViewWrapper.clearPattern(lockPatternView)
            updateStage(Stage.INTRODUCTION)
        })

        viewModel.getOnCancelClicked().observe(this, EventObserver {
            finishOnResult(Activity.RESULT_CANCELED, "")
        })

        viewModel.getOnContinueClicked().observe(this, EventObserver {
            updateStage(Stage.NEED_TO_CONFIRM)
        })

        // The selected pattern is turned into bytes by the wrapper and then decoded as UTF-8 to
        // build the password string.
        viewModel.getOnConfirmClicked().observe(this, EventObserver {
            finishOnResult(
                Activity.RESULT_OK, String(
                    lockPatternUtilsWrapper.patternToByteArray(
                        viewModel.selectedPattern
                    ), Charsets.UTF_8
                )
            )
        })

        // Resets the display mode to "Correct" after clearing, so error styling from a bad attempt
        // does not carry into the new one.
        viewModel.getOnOkClicked().observe(this, EventObserver {
            lockPatternViewWrapper.clearPattern(lockPatternView)
            lockPatternViewWrapper.setDisplayMode(lockPatternView, "Correct")
            updateStage(Stage.INTRODUCTION)
        })
    }

    /**
     * Setting a listener on the shown button replaces AlertDialog's default click handling, so a
     * click goes to the view model and does not close the dialog.
     */
    private fun initNextButton() {
        patternDialog.getButton(AlertDialog.BUTTON_POSITIVE).visibility = View.VISIBLE
        patternDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(footerRightButtonClickListener)
    }

    private fun initObservers() {
        provisioningHistory.i(subTag, "initObserver()")

        // Removing before posting keeps at most one clear pending; each new request restarts the
        // two-second countdown.
        viewModel.clearPatternPosted.observe(this, EventObserver {
            lockPatternView.removeCallbacks(clearPatternRunnable)
            lockPatternView.postDelayed(clearPatternRunnable, 2000L)
        })

        // Copies the view model's update into selectedPattern and applies visibility only for a
        // non-null pattern; null is logged and skipped.
        viewModel.getSelectedPatternUpdated().observe(this) {
            provisioningHistory.i(subTag, "initObserver()")
            viewModel.selectedPattern = it
            if (it != null) {
                viewModel.setPatternVisibility(lockPatternView, it)
            } else {
                provisioningHistory.w(subTag, "Pattern is null, skipping visibility update")
            }
        }

        viewModel.getUpdateStageNeeded().observe(this, EventObserver {
            provisioningHistory.i(subTag, "initObserver()")
            updateStage(it)
        })

        // Lets the activity ask for the footer listeners to be attached again, through the same
        // path updateStage uses.
        activityViewModel.enableOnClickListenerPatternDialog.observe(this, EventObserver {
            initSetOnClickListener()
        })

        initUICommandObserver()

        initButtonObserver()
    }

    /**
     * Builds the dialog around the already inflated binding root, with this fragment as both click
     * handler arguments, and centres its window.
     */
    private fun initPatternAlertDialog(): AlertDialog {
        val context: Context = requireContext()
        val view: View = binding.root

        patternDialog = lockTypeDialogManager.createDialog(
            context, view, this, this
        )
        lockTypeDialogManager.configureDialog(patternDialog)
        // The window can be null, in which case gravity is left unchanged.
        patternDialog.window?.setGravity(Gravity.CENTER)

        return patternDialog
    }

    /**
     * Passes the regular, success and error colours in that order from light-theme resources.
     */
    private fun initPatternColor() {
        provisioningHistory.i(subTag, "initPatternColor()")
        lockPatternViewWrapper.setPatternColor(
            lockPatternView,
            requireContext().getColor(R.color.set_lock_pattern_view_regular_color_light),
            requireContext().getColor(R.color.set_lock_pattern_view_success_color_light),
            requireContext().getColor(R.color.set_lock_pattern_view_error_color_light)
        )
    }

    private fun initPatternView() {
        provisioningHistory.i(subTag, "initPatternView()")

        initPatternColor()
        initPatternViewSettings()
    }

    private fun initPatternViewSettings() {
        provisioningHistory.i(subTag, "initPatternViewSettings()")

        // Keeps the drawn path visible instead of fading it out.
        lockPatternViewWrapper.setFadePattern(lockPatternView, false)
        lockPatternViewWrapper.setOnPatternListener(lockPatternView, lockPatternViewListener)
    }

    private fun initPreviousButton() {
        patternDialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.VISIBLE
        patternDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setOnClickListener(footerLeftButtonClickListener)
    }

    private fun initResources() {
        provisioningHistory.i(subTag, "initResources()")

        initPatternView()
        setDefaultTouchRecipient()
    }

    private fun initSetOnClickListener() {
        initNextButton()
        initPreviousButton()
    }

    private fun initUICommandObserver() {
        provisioningHistory.i(subTag, "initUICommandObserver()")
        viewModel.announceForAccessibility.observe(this, EventObserver {
            headerTitle.announceForAccessibility(headerTitle.text)
        })

        viewModel.getWarningText().observe(this) {
            warningText.text = it
        }
    }

    private fun initUIComponents() {
        provisioningHistory.i(subTag, "initializeUIComponents()")
        val setupStringHelper: SetupStringHelper = getKoin().get()
        binding.titleText.text = setupStringHelper.lockPatternTitle
        addMenuProvider()
    }

    /**
     * Observers are registered before the view listener is attached, and the dialog is created
     * only after all of these steps.
     */
    private fun initializeDialog(savedInstanceState: Bundle?) {
        initBaseSettings(savedInstanceState)
        initUIComponents()
        initObservers()
        initResources()
    }

    /**
     * Stores the stage as its enum ordinal under "uiStage" and the pattern as a UTF-8 string under
     * "chosenPattern".
     */
    private fun saveInstanceState(outState: Bundle) {
        provisioningHistory.i(subTag, "saveInstanceState() from onStop()")

        outState.putInt("uiStage", viewModel.uiStage.ordinal)

        viewModel.selectedPattern?.let {
            try {
                outState.putString(
                    "chosenPattern",
                    String(
                        lockPatternUtilsWrapper.patternToByteArray(it),
                        Charsets.UTF_8
                    )
                )
            } catch (e: IllegalArgumentException) {
                // A pattern the wrapper rejects is logged and left out, so the stage is still
                // saved without it.
                provisioningHistory.e(subTag, "Failed to save pattern: ${e.message}")
            }
        } ?: provisioningHistory.d(subTag, "No pattern to save")
    }

    /**
     * Touches on the top layout are forwarded to the pattern view, so drawing can begin outside
     * its exact bounds.
     */
    private fun setDefaultTouchRecipient() {
        defaultTouchRecipientWrapper.setDefaultTouchRecipient(topLayoutView, lockPatternView)
    }

    /**
     * Stores the stage, sets the header from it, and lets the view model configure both dialog
     * buttons and the pattern view.
     */
    private fun updateStage(stage: Stage) {
        provisioningHistory.i(subTag, "updateStage()")

        viewModel.uiStage = stage
        headerTitle.text = viewModel.getHeaderTitle(stage)

        val negativeButton = patternDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val positiveButton = patternDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        viewModel.updateStageInternalForAlertDialog(
            stage, negativeButton, positiveButton, lockPatternView
        )
        // Runs after the view model's changes, so both buttons always end up visible and wired to
        // the view model.
        initSetOnClickListener()
    }

    /**
     * Both footer buttons stay disabled while a pattern is being drawn; a later stage update sets
     * them up again.
     */
    private fun updateViewInProgress() {
        headerTitle.text = getString(R.string.lock_pattern_recording_in_progress)
        patternDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        patternDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
    }

    /* lifecycle */

    override fun getKoin(): Koin = GlobalContext.get()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not LockTypePreferenceActivity.
        activityReference = context as LockTypePreferenceActivity
    }

    /**
     * Returns the AlertDialog as the fragment's dialog, so the DialogFragment shows and dismisses
     * it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        provisioningHistory.i(subTag, "onCreateDialog()")

        initializeDialog(savedInstanceState)

        return initPatternAlertDialog()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Lets the activity view model forget this fragment when the user dismisses the dialog by
        // cancelling it.
        activityViewModel.clearCurrentLockTypeFragmentForDismissedDialog()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The index of the clicked item goes straight to the view model.
        viewModel.onClickMenuItem(which)
    }

    override fun onDestroy() {

        provisioningHistory.i(subTag, "onDestroy()")
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStop() {
        provisioningHistory.i(subTag, "onStop()")

        super.onStop()
        // Writes into the activity-owned bundle, which initBaseSettings reads back when the dialog
        // is created again.
        saveInstanceState(activityViewModel.activityBundleInstance)
        activityViewModel.showBottomButton()
    }
}
