/*
 * Shows the add-files category picker as an alert dialog whose grid and behaviour are driven by
 * the activity-scoped AddFilesViewModel. onCreateDialog builds the grid and registers observers
 * before creating the dialog, then shows it at the ViewModel's anchor position. The ViewModel's
 * live data then launches activities, dismisses the dialog and supplies the category list. On
 * dismissal the fragment asks the ViewModel to close the dialog flow, unless the activity is gone
 * or the AddFiles fragment has taken over.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.samsung.android.app.semSetAnchor
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ActivityWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.AutoSpanCountGridLayoutManager
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel
import com.samsung.knox.securefolder.rcpcomponents.constant.AddFilesFragmentType
import com.samsung.knox.securefolder.rcpcomponents.databinding.CategoryFragmentBinding
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class CategoryFragment : DialogFragment(), KoinComponent {

    private val historyTag = "CategoryFragment"

    private val viewModel: AddFilesViewModel by activityViewModels()

    private val history: History by inject(named("remoteContentHistory"))

    private val activityWrapper: ActivityWrapper by inject()

    /**
     * Resolved only on first use, which is the first activity-for-result launch, and used as the
     * user those launches run as.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    /**
     * Lazy, so the grid set up in initRecyclerView and the view passed to setView are the same
     * inflated instance.
     */
    private val binding: CategoryFragmentBinding by lazy {
        CategoryFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initView()
        val alertDialogBuilder = AlertDialog.Builder(
            requireContext()
        )
        alertDialogBuilder
            .setTitle(R.string.add_files)
            .setView(binding.root)
        return alertDialogBuilder.create().apply {
            show()
            // Reads indexes 0 and 1, so anchorPosition must hold at least two values by now; the
            // anchor is set after show().
            semSetAnchor(viewModel.anchorPosition[0], viewModel.anchorPosition[1])
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // A null activity counts as destroyed; an AddFiles fragment type means the dismissal is a
        // hand-off, so the ViewModel is not told to close.
        if (isActivityDestroyed() || isAddFilesFragments()) {
            return
        }

        finishActivity()
    }

    private fun addObserver() {
        try {
            val mActivity = requireActivity()

            viewModel.startActivityLiveData.observe(this, EventObserver { intent ->
                mActivity.startActivity(intent)
            })

            // Uses the activity as owner, so this observer stays registered for as long as the
            // activity, not just this dialog.
            viewModel.startActivityResultLiveData.observe(mActivity, EventObserver { result ->
                activityWrapper.startActivityForResultAsUser(
                    mActivity,
                    result.first,
                    result.second,
                    mainUserId
                )
            })

            viewModel.fragmentType.observe(mActivity, Observer { type ->
                if (type == AddFilesFragmentType.AddFiles) {
                    // This dismissal reaches onDismiss, which then returns early because the type
                    // is already AddFiles.
                    dialog?.dismiss()
                }
            })

            // The cast relies on initRecyclerView having installed the adapter, which initView
            // does before calling this method.
            viewModel.addFilesCategoryListLiveData.observe(this, Observer {
                (binding.categoryRecyclerView.adapter as AddFilesCategoryAdapter).submitList(it)
            })
        } catch (e: IllegalStateException) {
            history.t(e)
            history.e(historyTag, "addObserver() - occur exception[$e]")
        }
    }

    private fun isActivityDestroyed(): Boolean = activity?.isDestroyed ?: true

    private fun isAddFilesFragments(): Boolean =
        viewModel.fragmentType.value == AddFilesFragmentType.AddFiles

    private fun finishActivity() {
        history.i(historyTag, "finishActivity()")

        // Closing is left to the ViewModel; this method itself only logs.
        viewModel.dismissCategoryDialog()
    }

    private fun initRecyclerView() {
        binding.categoryRecyclerView.run {
            adapter = AddFilesCategoryAdapter(viewModel)
            // The grid sizes its span count from item width and spacing within the dialog width,
            // with the number of category types passed as well.
            layoutManager = AutoSpanCountGridLayoutManager(
                requireActivity(),
                R.dimen.category_item_width,
                R.dimen.category_item_space_horizontal,
                AddFilesCategoryType.entries.size,
                R.dimen.category_dialog_width
            )
        }
    }

    private fun initView() {
        initRecyclerView()
        addObserver()
    }
}
