/*
 * Shows a cancelable alert reporting that the backup failed, with retry and later buttons. Both
 * buttons go to one click listener on a view model that is resolved from a store injected through
 * Koin, so that view model can be shared with other code using the same store.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.settings.viewmodel.UninstallDialogsViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupFailDialog : DialogFragment(), KoinComponent {
    // Shares the settings screens' ViewModelStore provided through Koin
    private val moreSettingsStore by inject<ViewModelStore>(named(ViewModelStoreType.Single))
    /**
     * Because this property is overridden, viewModels() finds UninstallDialogsViewModel in the
     * injected store rather than in a store owned by this dialog.
     */
    override val viewModelStore: ViewModelStore get() = moreSettingsStore

    val viewModel: UninstallDialogsViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.could_not_backup_secure_folder)
            setMessage(R.string.something_went_wrong_try_again)
            setCancelable(true)
            // Both buttons share one listener, which receives the pressed button's id, such as
            // DialogInterface.BUTTON_POSITIVE for retry.
            setPositiveButton(
                R.string.retry,
                viewModel.backupFailDialogClickListener,
            )
            setNegativeButton(
                R.string.later_button,
                viewModel.backupFailDialogClickListener,
            )
        }
        return builder.create().apply {
            // Back still cancels the dialog, but a touch outside it does not.
            setCanceledOnTouchOutside(false)
        }
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        // Calling show on a fragment that is already added throws IllegalStateException, so a
        // repeated call is skipped.
        if (isAdded) {
            return
        }
        show(manager, tag)
    }
}
