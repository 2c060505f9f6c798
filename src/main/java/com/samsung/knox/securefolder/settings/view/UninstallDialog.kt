/*
 * Shows the uninstall confirmation dialog from an inflated data-binding layout whose dialog
 * variable is set to this fragment. Checkbox toggles and button presses are passed on to
 * UninstallDialogsViewModel. Because viewModelStore is overridden with a store injected under the
 * Single qualifier, that view model lives in that shared store instead of one owned by this
 * fragment.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.databinding.UninstallDialogLayoutBinding
import com.samsung.knox.securefolder.settings.util.SettingsStringUtil
import com.samsung.knox.securefolder.settings.viewmodel.UninstallDialogsViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallDialog : DialogFragment(), DialogInterface.OnClickListener, KoinComponent {
    private val dialogViewModel: UninstallDialogsViewModel by viewModels()
    private val moreSettingsStore: ViewModelStore by inject(named(ViewModelStoreType.Single))
    private val stringGetter: IStringGetter by inject()
    private val settingsStringUtil: SettingsStringUtil by inject()
    val secondText: String? by lazy {
        settingsStringUtil.getSecureFolderBackupPath()
    }
    /**
     * Read as soon as the fragment is constructed, unlike secondText, which is fetched only on
     * first access.
     */
    val messageText: String = stringGetter.getUninstallDialogMessage()
    /**
     * Starts checked; the view model hears about it only on a toggle, so a dialog confirmed
     * untouched reports true only through onUninstallDialogClicked.
     */
    var checkboxChecked = true
    val binding: UninstallDialogLayoutBinding by lazy {
        UninstallDialogLayoutBinding.inflate(LayoutInflater.from(requireActivity()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding.dialog = this
        val builder = AlertDialog.Builder(requireContext())
        builder
            .setView(binding.root)
            .setTitle(R.string.uninstall_secure_folder)
            .setCancelable(true)
            .setPositiveButton(R.string.settings_uninstall, this)
            .setNegativeButton(android.R.string.cancel, this)
        return builder.create()
    }

    /**
     * viewModels() looks up dialogViewModel through this getter, so it is kept in
     * moreSettingsStore rather than a store tied to this fragment.
     */
    override val viewModelStore: ViewModelStore get() = moreSettingsStore

    private fun updateBinding() {
        // Setting the variable again makes the binding re-evaluate its expressions against the new
        // checkboxChecked value.
        binding.dialog = this
    }

    fun onCheckboxClicked() {
        checkboxChecked = !checkboxChecked
        dialogViewModel.onCheckboxClicked(checkboxChecked)
        updateBinding()
    }

    /**
     * Both buttons share this listener, so which is the positive or negative button constant; the
     * view model decides what each means, and the dialog is dismissed either way.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialogViewModel.onUninstallDialogClicked(which, checkboxChecked)
        dialog.dismiss()
    }
}
