/*
 * Asks the user to move, copy or cancel adding files through an anchored confirmation dialog,
 * shown over an otherwise plain fragment view. File count, cloud-file flag and anchor come from
 * the activity-scoped AddFilesViewModel. The fragment-scoped ConfirmDialogViewModel supplies
 * title, message and the more/less state. After the view is created, the dialog is built and shown
 * before observers are attached. Each button dismisses the dialog and reports its which-value, and
 * the dismiss listener then sets activityFinish to true.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.appcompat.app.AlertDialog
import com.samsung.android.app.semSetAnchor
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesConfirmDialogBinding
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesFragmentBinding

class AddFilesFragment : Fragment() {
    private val addFilesViewModel: AddFilesViewModel by activityViewModels()
    private val dialogViewModel: ConfirmDialogViewModel by viewModels()
    /**
     * Built on first access in initDialog, so the fragment must be attached; anchorPosition is
     * read as x at index 0 and y at index 1.
     */
    private val confirmationDlg: AlertDialog by lazy {
        val build = AlertDialog.Builder(requireContext()).create()
        build.initializeViewTreeOwners()
        build.semSetAnchor(addFilesViewModel.anchorPosition[0], addFilesViewModel.anchorPosition[1])
        build
    }
    /**
     * One binding instance serves as the dialog's content and as the target of every observer, so
     * observer updates land in the visible dialog.
     */
    private val addFilesConfirmDialogBinding by lazy { AddFilesConfirmDialogBinding.inflate(layoutInflater) }

    private fun addObserver() {
        // The activity is the lifecycle owner here, so these observers outlive the fragment's
        // view.
        with(requireActivity()) {
            dialogViewModel.showMoreOrLess.observe(this) {
                addFilesConfirmDialogBinding.moreOrLess.visibility = if (it) View.VISIBLE else View.GONE
            }
            dialogViewModel.showMoreOrLessText.observe(this) {
                addFilesConfirmDialogBinding.moreOrLess.text = it
            }
            dialogViewModel.showInfo.observe(this) {
                addFilesConfirmDialogBinding.moreInfo.visibility = if (it) View.VISIBLE else View.GONE
            }
            // Re-enables positive (-1, move) and negative (-2, copy); getButton works only because
            // initDialog already called show().
            addFilesViewModel.enableButtons.observe(this, EventObserver {
                confirmationDlg.getButton(-1).isEnabled = true
                confirmationDlg.getButton(-2).isEnabled = true
            })
        }
    }

    private fun initDialog() {
        with(addFilesConfirmDialogBinding) {
            // The message depends on both the cloud-file flag and the file count.
            confirmMessage.text = dialogViewModel.getMessage(addFilesViewModel.hasCloudFiles, addFilesViewModel.fileCount)
            moreOrLess.setOnClickListener { dialogViewModel.onClickMoreOrLess() }
            moreInfo.apply {
                setOnClickListener { dialogViewModel.getMoreInfoMessage() }
                text = dialogViewModel.getMoreInfoMessage()
            }
            dialogViewModel.setHasCloudFiles(addFilesViewModel.hasCloudFiles)
            confirmationDlg.setTitle(dialogViewModel.getTitle(addFilesViewModel.fileCount))
            // Attach the confirm dialog layout as the dialog's content view
            confirmationDlg.setView(addFilesConfirmDialogBinding.root)
            confirmationDlg.setCanceledOnTouchOutside(false)
            setMoveButton()
            setCopyButton()
            setCancelButton()
            confirmationDlg.show()
            // Buttons exist only after show(), so this must follow it; with fileCount 0, move and
            // copy stay disabled and only cancel (-3) works.
            confirmationDlg.getButton(-1).isEnabled = addFilesViewModel.fileCount > 0
            confirmationDlg.getButton(-2).isEnabled = addFilesViewModel.fileCount > 0
            // Button handlers dismiss first, so every exit path, button or back, reaches this
            // listener and sets activityFinish to true.
            confirmationDlg.setOnDismissListener {
                (addFilesViewModel.activityFinish as MutableLiveData<Boolean>).value = true
            }
        }
    }

    private fun initView() {
        initDialog()
        addObserver()
    }

    /**
     * -3 is the neutral slot, so cancel sits apart from the move and copy actions.
     */
    private fun setCancelButton() {
        val label = resources.getString(R.string.cancel)
        confirmationDlg.setButton(-3, label) { dialog, _ ->
            dialog.dismiss()
            addFilesViewModel.onClickDialogButton(-3)
        }
    }

    private fun setCopyButton() {
        val label = resources.getString(R.string.confirm_action_copy)
        // Copy uses the negative slot (-2), so it is among the buttons gated by fileCount and
        // enableButtons.
        confirmationDlg.setButton(-2, label) { dialog, _ ->
            dialog.dismiss()
            addFilesViewModel.onClickDialogButton(-2)
        }
    }

    private fun setMoveButton() {
        val title = resources.getString(R.string.confirm_action_move)
        // Move uses the positive slot (-1), likewise gated by fileCount and enableButtons.
        confirmationDlg.setButton(-1, title) { dialog, _ ->
            dialog.dismiss()
            addFilesViewModel.onClickDialogButton(-1)
        }
    }

    /**
     * The inflated layout only hosts the fragment; the dialog draws in its own window.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = AddFilesFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
