/*
 * Shows one of two uninstall dialogs: a confirm dialog or a backup progress dialog. Each view
 * model's result events are passed on as fragment results under one fixed request key.
 * onCreateDialog restores the saved dialog type, registers LiveData observers that write into
 * lazily inflated bindings, and then picks which dialog to build. onResume repeats the same
 * type-or-backup-state test to decide whether to start the backup. The fragment's viewModelStore
 * is replaced by one injected under the Single qualifier. onStop and onDestroy hand off to the
 * view models for a backup notification service and for finishing the activity.
 */
package com.samsung.knox.securefolder.settings.view.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.databinding.UninstallBackupDialogBinding
import com.samsung.knox.securefolder.settings.databinding.UninstallConfirmDialogBinding
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogType
import com.samsung.knox.securefolder.settings.viewmodel.UninstallBackupViewModel
import com.samsung.knox.securefolder.settings.viewmodel.UninstallConfirmDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallDialogFragment : DialogFragmentBase() {
    private val fragmentTag = "UninstallDialogFragment"

    /**
     * Public and mutable so a caller can set it before showing; it defaults to Confirm and
     * survives recreation through KEY_UNINSTALL_DIALOG_TYPE.
     */
    var uninstallDialogType: UninstallDialogType = UninstallDialogType.Confirm

    /**
     * Resolved with the AndroidX delegate, while the backup view model below comes from Koin's
     * delegate.
     */
    private val uninstallConfirmDialogViewModel by viewModels<UninstallConfirmDialogViewModel>()
    private val uninstallBackupViewModel by viewModel<UninstallBackupViewModel>()

    override val viewModelStore: ViewModelStore by inject(named(ViewModelStoreType.Single))

    /**
     * Runs before a dialog is built, with the fragment itself as lifecycle owner, so the first
     * observer callback that touches a binding inflates it if nothing has yet.
     */
    private fun initObserver() {
        initUninstallConfirmObserver()
        initUninstallBackupObserver()
    }

    private fun initUninstallBackupObserver() {
        // Result events become fragment results; the other three observers copy progress, count
        // and percent values into the backup layout.
        uninstallBackupViewModel.fragmentResult.observe(this, EventObserver { bundle: Bundle ->
            setFragmentResultWithBundle(bundle)
        })
        uninstallBackupViewModel.progress.observe(this) {
            uninstallBackupDialogBinding.progressBar.progress = it
        }
        uninstallBackupViewModel.countText.observe(this) {
            uninstallBackupDialogBinding.dialogCount.text = it
        }
        uninstallBackupViewModel.percentText.observe(this) {
            uninstallBackupDialogBinding.dialogPercent.text = it
        }
    }

    private fun initUninstallConfirmObserver() {
        uninstallConfirmDialogViewModel.fragmentResult.observe(this, EventObserver { bundle: Bundle ->
            setFragmentResultWithBundle(bundle)
        })
        uninstallConfirmDialogViewModel.secondText.observe(this) {
            uninstallConfirmDialogBinding.secondText.text = it
        }
        // One flag drives both the checkbox and the visibility of secondText, so that text shows
        // only while the box is checked.
        uninstallConfirmDialogViewModel.checkedOnMoveMediaFiles.observe(this) {
            uninstallConfirmDialogBinding.secondText.isVisible = it
            uninstallConfirmDialogBinding.checkbox.isChecked = it
        }
        uninstallConfirmDialogViewModel.messageText.observe(this) {
            uninstallConfirmDialogBinding.message.text = it
        }
    }



    /**
     * Inflated with the fragment's layoutInflater on first access, from createBackupDialog or an
     * observer callback.
     */
    private val uninstallBackupDialogBinding by lazy {
        UninstallBackupDialogBinding.inflate(layoutInflater)
    }

    private val uninstallConfirmDialogBinding by lazy {
        UninstallConfirmDialogBinding.inflate(layoutInflater).also { binding ->
            binding.checkboxLayout.setOnClickListener {
                uninstallConfirmDialogViewModel.onCheckboxClicked()
            }
            // Set once at inflation, not updated when the checked state changes.
            binding.checkboxLayout.contentDescription = uninstallConfirmDialogViewModel.getCheckboxLayoutContentDescription()
        }
    }

    private fun setFragmentResultWithBundle(bundle: Bundle) {
        history.d(subTag = fragmentTag, message = "fragmentResult - bundle - $bundle")
        // Listeners must register with exactly this request key string to receive results from
        // either dialog.
        setFragmentResult("uninstall request key", bundle)
    }





    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On first creation there is no saved string, so the default or caller-set type stays.
        // valueOf throws for a string that is not an enum name; only names written by
        // onSaveInstanceState are stored under this key.
        savedInstanceState?.getString(KEY_UNINSTALL_DIALOG_TYPE)?.let {
            uninstallDialogType = UninstallDialogType.valueOf(it)
        }
        history.i(subTag = fragmentTag, message = "onCreateDialog - uninstallDialogType : $uninstallDialogType")
        initObserver()
        // Runs on every onCreateDialog call, after the observers are set up.
        lifecycle.addObserver(uninstallConfirmDialogViewModel)
        return createDialog()
    }

    private fun createDialog(): Dialog {
        return when {
            // uninstallDialogType is saved with the instance state, so a recreated fragment keeps
            // its type; the backup dialog is also chosen while the backup view model reports backup
            // state.
            uninstallDialogType == UninstallDialogType.Backup ->
                createBackupDialog()
            uninstallBackupViewModel.isBackupState ->
                createBackupDialog()
            else -> createConfirmDialog()
        }
    }

    private fun createBackupDialog() : AlertDialog {
        history.i(subTag = fragmentTag, message = "createBackupDialog")
        return UninstallDialogType.Backup.createDialog(
            context = requireActivity(),
            view = uninstallBackupDialogBinding.root,
            clickListener = uninstallBackupViewModel
        )
    }

    private fun createConfirmDialog() : AlertDialog {
        history.i(subTag = fragmentTag, message = "createConfirmDialog")
        return UninstallDialogType.Confirm.createDialog(
            context = requireActivity(),
            view = uninstallConfirmDialogBinding.root,
            clickListener = uninstallConfirmDialogViewModel
        ).also { alertDialog ->
            alertDialog.setOnShowListener { di ->
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).also { button ->
                    button.setTextColor(
                        resources.getColor(
                            R.color.basic_token_sys_red,
                            requireContext().theme
                        )
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_UNINSTALL_DIALOG_TYPE, uninstallDialogType.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dismissAllowingStateLoss does not throw if state has already been saved, which can be
        // the case during destruction.
        dismissAllowingStateLoss()

        // The view model decides from the dialog type whether any operation follows; if none does,
        // the hosting activity is closed as well.
        if (uninstallConfirmDialogViewModel.shouldFinishActivityOnConfirm(uninstallDialogType)) {
            history.i(subTag = fragmentTag, message = "onDestroy - finish this activity because there is no next opereation")
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        history.i(subTag = fragmentTag, message = "onResume - uninstallDialogType : $uninstallDialogType, isBackupState : ${uninstallBackupViewModel.isBackupState}")
        // Uses the same test as createDialog, so the backup is started exactly when the backup
        // dialog was chosen; it is called again on every resume.
        when {
            uninstallDialogType == UninstallDialogType.Backup -> {
                uninstallBackupViewModel.start()
            }
            uninstallBackupViewModel.isBackupState -> {
                uninstallBackupViewModel.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        history.i(subTag = fragmentTag, message = "onStop - uninstallDialogType : $uninstallDialogType")
        // Only the explicit Backup type reaches this call; isBackupState alone, unlike in
        // onResume, does not.
        when {
            uninstallDialogType == UninstallDialogType.Backup -> {
                uninstallBackupViewModel.startUninstallBackupNotificationServiceOnStop()
            }
        }
    }

    private companion object {
        /**
         * The only entry this fragment adds to its saved instance state.
         */
        const val KEY_UNINSTALL_DIALOG_TYPE = "uninstallDialogType"
    }
}
