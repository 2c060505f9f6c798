/*
 * Shows either a backup-progress dialog or an uninstall-confirmation dialog. The choice depends on
 * the stored dialog type and on whether the backup view model reports a backup in progress.
 * LiveData from two view models is bound to lazily inflated view bindings, and their one-shot
 * result bundles are forwarded through setFragmentResult. The type should be set through
 * setUninstallDialogType before onCreateDialog, and it is restored from saved state on recreation.
 * Each resume may start the backup view model, stop notifies it for the Backup type, and destroy
 * may finish the host activity.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.common.constant.ViewModelStoreType
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.databinding.UninstallBackupDialogBinding
import com.samsung.knox.settings.securefolder.databinding.UninstallConfirmDialogBinding
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogType
import com.samsung.knox.settings.securefolder.viewmodel.UninstallBackupViewModel
import com.samsung.knox.settings.securefolder.viewmodel.UninstallConfirmDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier

class UninstallDialogFragment : DialogFragment(), KoinComponent {

    private val history: History by inject(named("applicationHistory"))

    private val fragmentTag = this::class.java.simpleName

    /**
     * Defaults to Backup until the setter or restored state replaces it.
     */
    private var uninstallDialogType = UninstallDialogType.Backup

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A name saved by onSaveInstanceState overrides any value set before recreation; with no
        // saved state the current field is kept.
        savedInstanceState?.getString(KEY_UNINSTALL_DIALOG_TYPE)?.let {
            uninstallDialogType = UninstallDialogType.valueOf(it)
        }
        history.i(fragmentTag, "onCreateDialog - uninstallDialogType : $uninstallDialogType")
        // Observers are registered before the dialog is built so the views get their first
        // LiveData values. The confirm view model is also attached as a lifecycle observer of this
        // fragment.
        initObserver()
        lifecycle.addObserver(uninstallConfirmDialogViewModel)
        return createDialog()
    }

    override fun onStop() {
        super.onStop()
        history.i(fragmentTag, "onStop - uninstallDialogType : $uninstallDialogType")
        // Runs only when the stored type is Backup, even if a non-Backup type ended up showing the
        // backup dialog.
        if (uninstallDialogType == UninstallDialogType.Backup) {
            uninstallBackupViewModel.startUninstallBackupNotificationServiceOnStop()
        }
    }

    override fun onResume() {
        super.onResume()
        val isBackupState = uninstallBackupViewModel.isBackupState()
        history.i(fragmentTag, "onResume - uninstallDialogType : $uninstallDialogType, isBackupState : $isBackupState")
        // Mirrors createDialog: Backup always starts the view model, and other types start it only
        // while a backup is in progress.
        if (uninstallDialogType == UninstallDialogType.Backup) {
            uninstallBackupViewModel.start()
        } else {
            if (uninstallBackupViewModel.isBackupState()) {
                uninstallBackupViewModel.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model decides from the stored type whether nothing follows the dialog, in which
        // case the host activity is closed.
        if (uninstallConfirmDialogViewModel.shouldFinishActivityOnConfirm(uninstallDialogType)) {
            history.i(fragmentTag, "onDestroy - finish this activity because there is no next opereation")
            requireActivity().finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_UNINSTALL_DIALOG_TYPE, uninstallDialogType.name)
    }

    fun setUninstallDialogType(uninstallDialogType: UninstallDialogType) {
        this.uninstallDialogType = uninstallDialogType
    }

    private fun initObserver() {
        initUninstallConfirmObserver()
        initUninstallBackupObserver()
    }

    private fun createDialog() : Dialog {
        // For example, type Confirm with isBackupState() true yields the backup dialog, and type
        // Confirm with it false yields the confirm dialog.
        return when (uninstallDialogType) {
            UninstallDialogType.Backup -> createBackupDialog()
            else -> {
                if (uninstallBackupViewModel.isBackupState()) {
                    createBackupDialog()
                } else {
                    createConfirmDialog()
                }
            }
        }
    }

    private fun createBackupDialog(): AlertDialog {
        history.i(fragmentTag, "createBackupDialog")
        return UninstallDialogType.Backup.createDialog(requireActivity(), uninstallBackupDialogBinding.root, uninstallBackupViewModel)
    }

    private fun createConfirmDialog(): AlertDialog {
        history.i(fragmentTag, "createConfirmDialog")
        return UninstallDialogType.Confirm.createDialog(requireActivity(), uninstallConfirmDialogBinding.root, uninstallConfirmDialogViewModel)
    }

    /**
     * Inflated on first use, so only the dialog actually shown or observed creates its layout.
     */
    private val uninstallBackupDialogBinding: UninstallBackupDialogBinding by lazy {
        UninstallBackupDialogBinding.inflate(layoutInflater)
    }

    private val uninstallConfirmDialogBinding: UninstallConfirmDialogBinding by lazy {
        inflateConfirmDialogBinding()
    }

    /**
     * A click on the layout only notifies the view model; the checkbox itself is updated later by
     * the checkedOnMoveMediaFiles observer.
     */
    private fun inflateConfirmDialogBinding(): UninstallConfirmDialogBinding {
        val binding = UninstallConfirmDialogBinding.inflate(layoutInflater)
        binding.checkboxLayout.setOnClickListener {
                uninstallConfirmDialogViewModel.onCheckboxClicked()
            }
        // The accessibility description is read once at inflation and is not refreshed when the
        // checked state changes.
        binding.checkboxLayout.contentDescription = uninstallConfirmDialogViewModel.getCheckboxLayoutContentDescription()
        return binding
    }

    private fun initUninstallBackupObserver() {
        // Observers use this fragment as lifecycle owner, so updates stop after it is destroyed.
        uninstallBackupViewModel.fragmentResult.observe(this, EventObserver { bundle -> setFragmentResultWithBundle(bundle) })
        uninstallBackupViewModel.progress.observe(this) { progress ->
            uninstallBackupDialogBinding.progressBar.progress = progress
        }
        uninstallBackupViewModel.countText.observe(this) { countText ->
            uninstallBackupDialogBinding.dialogCount.text = countText
        }
        uninstallBackupViewModel.percentText.observe(this) { percentText ->
            uninstallBackupDialogBinding.dialogPercent.text = percentText
        }
    }

    private fun initUninstallConfirmObserver() {
        uninstallConfirmDialogViewModel.fragmentResult.observe(this, EventObserver { bundle -> setFragmentResultWithBundle(bundle) })
        uninstallConfirmDialogViewModel.secondText.observe(this) { secondText ->
            uninstallConfirmDialogBinding.secondText.text = secondText
        }
        // One flag drives both the second text's visibility and the checkbox state, keeping the
        // two in step.
        uninstallConfirmDialogViewModel.checkedOnMoveMediaFiles.observe(this) { checkedOnMoveMediaFiles ->
            uninstallConfirmDialogBinding.secondText.visibility = if (checkedOnMoveMediaFiles) View.VISIBLE else View.GONE
            uninstallConfirmDialogBinding.checkbox.isChecked = checkedOnMoveMediaFiles
        }
        uninstallConfirmDialogViewModel.messageText.observe(this) { messageText ->
            uninstallConfirmDialogBinding.message.text = messageText
        }
    }

    private fun setFragmentResultWithBundle(bundle: Bundle) {
        history.d(fragmentTag, "fragmentResult - bundle - $bundle")
        // Both view models report results through this single path.
        setFragmentResult(this, bundle)
    }

    /**
     * viewModels() and Koin's viewModel() both resolve against this fragment's viewModelStore,
     * which is overridden below with an injected store, so both instances come from that shared
     * store.
     */
    private val uninstallConfirmDialogViewModel: UninstallConfirmDialogViewModel by viewModels()
    private val uninstallBackupViewModel: UninstallBackupViewModel by viewModel()
    override val viewModelStore: ViewModelStore by inject(qualifier(ViewModelStoreType.Single))

    private companion object {
        // Bundle key holding the enum name of the dialog type across recreation.
        const val KEY_UNINSTALL_DIALOG_TYPE = "uninstallDialogType"
    }
}
