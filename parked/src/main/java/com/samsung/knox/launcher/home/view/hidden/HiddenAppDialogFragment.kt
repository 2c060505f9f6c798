/*
 * Shows a confirmation dialog that lists apps to be hidden, with its state held in
 * LauncherStateViewModel, which is scoped to the activity. The title and the item list are read
 * from that view model when the dialog is created. The Hide and Cancel buttons call performHide
 * and performHiddenCancel, and every dismissal then reports to dismissHiddenDialog.
 */
package com.samsung.knox.launcher.home.view.hidden

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.HiddenItemFragmentBinding
import com.samsung.knox.launcher.home.viewmodel.LauncherStateViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class HiddenAppDialogFragment :
    DialogFragment(),
    DialogInterface.OnClickListener,
    KoinComponent {
    private val launcherStateViewModel: LauncherStateViewModel by activityViewModels()
    /**
     * Inflated without a parent on first use in onCreateDialog, so the custom view is created only
     * once per fragment instance.
     */
    private val viewBinding: HiddenItemFragmentBinding by lazy {
        HiddenItemFragmentBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private fun cancel() {
        launcherStateViewModel.performHiddenCancel()
    }

    private fun hide() {
        launcherStateViewModel.performHide()
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> hide()
            DialogInterface.BUTTON_NEGATIVE -> cancel()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        viewBinding.hiddenDialogTitle.setText(launcherStateViewModel.hiddenDialogTitle)
        with(viewBinding.hiddenItemRecyclerview) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = HiddenAppListAdapter(launcherStateViewModel.folderRemovedSelectionList)
        }
        return AlertDialog.Builder(requireContext())
            .setPositiveButton(R.string.hide, this)
            .setNegativeButton(R.string.cancel, this)
            .setView(viewBinding.root)
            .create()
    }

    /**
     * Also runs after either button, because AlertDialog buttons dismiss the dialog. A back-press
     * cancel reaches only this call, not performHiddenCancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        launcherStateViewModel.dismissHiddenDialog()
    }
}
