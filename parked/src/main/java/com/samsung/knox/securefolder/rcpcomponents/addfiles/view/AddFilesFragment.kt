package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesConfirmDialogBinding
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesFragmentBinding
import i.j
import i.k_2

class AddFilesFragment : Fragment() {
    /**
     * Shared with the host activity; dialogViewModel belongs to this fragment alone.
     */
    private val addFilesViewModel: AddFilesViewModel by activityViewModels()
    private val dialogViewModel: ConfirmDialogViewModel by viewModels()
    /**
     * Built on first use; anchorPosition must hold at least two entries.
     */
    private val confirmationDlg: k_2 by lazy {
        val build = j(requireContext()).a()
        build.h()
        build.semSetAnchor(addFilesViewModel.anchorPosition[0], addFilesViewModel.anchorPosition[1])
        build
    }
    private val addFilesConfirmDialogBinding by lazy { AddFilesConfirmDialogBinding.inflate(layoutInflater) }

    private fun addObserver() {
        // The activity is the lifecycle owner, so these observers follow the activity, not this
        // fragment's view.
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
            addFilesViewModel.enableButtons.observe(this, EventObserver {
                confirmationDlg.c(-1).isEnabled = true
                confirmationDlg.c(-2).isEnabled = true
            })
        }
    }

    private fun initDialog() {
        with(addFilesConfirmDialogBinding) {
            confirmMessage.text = dialogViewModel.getMessage(addFilesViewModel.hasCloudFiles, addFilesViewModel.getFileCount())
            moreOrLess.setOnClickListener { dialogViewModel.onClickMoreOrLess() }
            moreInfo.apply {
                setOnClickListener { dialogViewModel.moreInfoMessage }
                text = dialogViewModel.moreInfoMessage
            }
            dialogViewModel.hasCloudFiles = addFilesViewModel.hasCloudFiles
            confirmationDlg.setTitle(dialogViewModel.getTitle(addFilesViewModel.getFileCount()))
            // Attach the confirm dialog layout as the dialog's content view
            confirmationDlg.p.g_3 = addFilesConfirmDialogBinding.root
            confirmationDlg.p.h = false
            // Only the buttons or other dismiss paths close the dialog.
            confirmationDlg.setCanceledOnTouchOutside(false)
            setMoveButton()
            setCopyButton()
            setCancelButton()
            confirmationDlg.show()
            // Move and copy stay disabled while there are no files; only the enableButtons event
            // turns them back on.
            confirmationDlg.c(-1).isEnabled = addFilesViewModel.getFileCount() > 0
            confirmationDlg.c(-2).isEnabled = addFilesViewModel.getFileCount() > 0
            // Every button dismisses the dialog, so any choice ends with true handed to
            // activityFinish. The cast requires activityFinish to be a MutableLiveData.
            confirmationDlg.setOnDismissListener {
                (addFilesViewModel.activityFinish as MutableLiveData<Boolean>).l(true)
            }
        }
    }

    private fun initView() {
        // Initialising the dialog first lets a pending enableButtons event, delivered when
        // observing starts, override the count-based disabling done after show().
        initDialog()
        addObserver()
    }

    private fun setCancelButton() {
        val label = resources.getString(R.string.cancel)
        confirmationDlg.p.d(-3, label) { dialog, _ ->
            dialog.dismiss()
            addFilesViewModel.onClickDialogButton(-3)
        }
    }

    private fun setCopyButton() {
        val label = resources.getString(R.string.confirm_action_copy)
        confirmationDlg.p.d(-2, label) { dialog, _ ->
            dialog.dismiss()
            addFilesViewModel.onClickDialogButton(-2)
        }
    }

    private fun setMoveButton() {
        val title = resources.getString(R.string.confirm_action_move)
        // The button id (-1 move, -2 copy, -3 cancel) is passed unchanged to onClickDialogButton
        // so the view model can tell the actions apart.
        confirmationDlg.p.d(-1, title) { dialog, _ ->
            dialog.dismiss()
            addFilesViewModel.onClickDialogButton(-1)
        }
    }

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
