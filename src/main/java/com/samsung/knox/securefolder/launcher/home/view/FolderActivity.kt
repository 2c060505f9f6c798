/*
 * Shows one folder's contents as a home screen. If the view model reports no parent, it sends the
 * user to the main home instead. It passes the shortcut-launch flag to both view models. During an
 * item drag it hides the toolbar title and shows a move-to-home button over the coordinator
 * layout, then restores the title when the drag ends. A rename event opens a dialog, and each text
 * change enables its positive button only when the text differs from the name captured when the
 * dialog opened. Finishing mid-drag puts the dragged item ids into the result intent.
 */
package com.samsung.knox.securefolder.launcher.home.view

import androidx.appcompat.widget.seslGetTitleTextView
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.TextWatcherAdapter
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.EditFolderNameBinding
import com.samsung.knox.securefolder.launcher.home.viewmodel.FolderViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FolderActivity :
    HomeActivityBase(),
    TextWatcherAdapter {
    override val homeViewModelBase: FolderViewModel by viewModel()
    private val commonIntentUtil: CommonIntentUtil by inject()
    /**
     * Set from the current title each time the rename dialog is built, and compared against in
     * onTextChanged. It keeps its old value, or "" at first, when the title is not a
     * Resource.Success.
     */
    private var prevFolderName = ""
    /**
     * Null until the first rename. It is kept so that onTextChanged, clickPositiveButton and
     * onDestroy can reach the shown dialog.
     */
    private var editNameDialog: AlertDialog? = null
    override val homeFragment: FolderFragment by lazy { createHomeFragment() }
    /**
     * Lazy, so the same button instance is added at drag start and removed at drag end.
     */
    private val moveToHomeButton: MoveToHomeView by lazy { createMoveToHomeView(this) }

    // region FolderHome Title
    private fun addMoveToHomeView() {
        activityBinding.coordinatorLayout.addView(
            moveToHomeButton,
            moveToHomeLayoutParams(),
        )
    }

    /**
     * Returns false when there is no dialog or button. If the button is disabled it returns true,
     * so the Done key is consumed without renaming. Otherwise it returns what callOnClick returns.
     */
    private fun clickPositiveButton(): Boolean =
        editNameDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.let { if (it.isEnabled) it.callOnClick() else true } ?: false

    private fun moveToHomeLayoutParams(): CoordinatorLayout.LayoutParams =
        CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = moveToHomeTopMargin()
            marginStart = resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
            marginEnd = resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        }

    /**
     * A title alpha below 0.5 anchors the button to half the app bar height, minus the side
     * margin. Otherwise it uses half the toolbar height, minus the margin, plus the top system bar
     * inset. Example: an app bar of 400 px with a 24 px margin gives 176 px.
     */
    private fun moveToHomeTopMargin(): Int =
        if (toolbar.seslGetTitleTextView().alpha < 0.5f) {
            appBarLayout.height / 2 - resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt()
        } else {
            toolbar.height / 2 -
                resources.getDimension(R.dimen.move_to_home_button_start_end_margin).toInt() +
                floatingUiHelper.systemBarInsets.top
        }

    private fun hideActionBarTitle() {
        toolbar.seslGetTitleTextView().visibility = View.GONE
        collapsingToolbarLayout.visibility = View.GONE
    }

    private fun inflateEditFolderNameLayout(): EditFolderNameBinding {
        val editFolderNameBinding = EditFolderNameBinding.inflate(layoutInflater)
        // Only a Success title pre-fills the field. A loading or error state leaves the field
        // empty.
        homeViewModelBase.title.value?.let { currentTitle ->
            if (currentTitle is Resource.Success<String>) {
                prevFolderName = currentTitle.data
                editFolderNameBinding.folderName.apply {
                    setText(currentTitle.data)
                    moveCursorToLastPosition()
                }
            }
        }
        // The activity itself is the watcher, which lets onTextChanged toggle the positive button.
        editFolderNameBinding.folderName.addTextChangedListener(this)
        editFolderNameBinding.folderName.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Done on the keyboard behaves like tapping the positive button.
                EditorInfo.IME_ACTION_DONE -> clickPositiveButton()
                else -> false
            }
        }
        return editFolderNameBinding
    }

    private fun initEventObserver() {
        launcherStateViewModel.editName.observe(
            this,
            EventObserver {
                showEditFolderNameDialog()
            },
        )
    }

    private fun initExecutor() {
        // The flag is false when the extra is absent.
        val fromShortcut = intent.getBooleanExtra("FromShortcut", false)
        homeViewModelBase.fromShortcut = fromShortcut
        packageViewModel.fromShortcut = fromShortcut
    }

    private fun removeMoveToHomeView() {
        activityBinding.coordinatorLayout.removeView(moveToHomeButton)
    }

    private fun showActionBarTitle() {
        toolbar.seslGetTitleTextView().visibility = View.VISIBLE
        collapsingToolbarLayout.visibility = View.VISIBLE
    }

    private fun showEditFolderNameDialog() {
        val editFolderNameBinding = inflateEditFolderNameLayout()
        // The first lambda sends the confirmed name to the view model. The trailing lambda reports
        // to the launcher state that the name field lost focus.
        editNameDialog =
            EditFolderNameDialogFactory(editFolderNameBinding).createEditFolderNameDialog(
                { folderName ->
                    homeViewModelBase.updateFolderName(folderName)
                },
            ) {
                unfocusFolderName(this, editFolderNameBinding)
            }.also {
                it.show()
            }
    }

    private fun startHomeActivity() {
        startActivity(commonIntentUtil.createHomeIntent())
        finish()
    }

    /**
     * Always returns true, so onDrag reports drag-start and drag-end as handled. Shortcut-launched
     * folders keep their title and never get the move-to-home button.
     */
    private fun updateActionBar(isDrag: Boolean): Boolean {
        history.d(tag, "updateActionBar() - isDrag[$isDrag]")
        if (homeViewModelBase.fromShortcut) {
            return true
        }
        if (isDrag) {
            hideActionBarTitle()
            addMoveToHomeView()
        } else {
            showActionBarTitle()
            removeMoveToHomeView()
        }
        return true
    }

    // endregion

    override fun finish() {
        // Only when finishing during a drag: the ids go under "DraggingItemId" and the drop result
        // is marked true.
        if (launcherStateViewModel.isDrag()) {
            setResult(Activity.RESULT_OK, intent)
            val ids = launcherStateViewModel.getDraggingItems().map { item -> item.id }.toCollection(ArrayList())
            intent.putIntegerArrayListExtra("DraggingItemId", ids)
            launcherStateViewModel.setDropResult(true)
        }
        return super.finish()
    }

    // region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The home screen is launched and this activity finishes before the shortcut flag and the
        // observers are set up.
        if (!homeViewModelBase.isExistParent()) {
            startHomeActivity()
            return
        }
        initExecutor()
        initEventObserver()
        if (homeViewModelBase.fromShortcut) {
            // Registered only for shortcut launches, which matches the conditional unregister in
            // onDestroy.
            appTimerHelper.registerContentObserver()
        }
        lifecycle.addObserver(homeViewModelBase)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (homeViewModelBase.fromShortcut) {
            appTimerHelper.unregisterContentObserver()
            // For shortcut launches the icon cache is also emptied.
            iconDrawableCache.removeAll()
        }
        // The dialog is dismissed and the reference cleared, so it does not outlive the activity.
        if (editNameDialog != null) {
            editNameDialog?.dismiss()
            editNameDialog = null
        }
    }

    override fun onDrag(
        v: View,
        event: DragEvent,
    ): Boolean {
        super.onDrag(v, event)
        // Drag start hides the title. A drop is accepted without touching the bar. Drag end
        // restores the title. Any other event returns false.
        return if (launcherStateViewModel.isItemDraggingStart(event)) {
            updateActionBar(true)
        } else if (event.action == DragEvent.ACTION_DROP) {
            true
        } else if (event.action == DragEvent.ACTION_DRAG_ENDED) {
            updateActionBar(false)
        } else {
            false
        }
    }

    // endregion
    // region TextWatcherAdapter
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ): Unit = super<TextWatcherAdapter>.beforeTextChanged(s, start, count, after)

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Example: a dialog opened with "Work" disables the button when the text is "Work" and
        // enables it for "Work2".
        editNameDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.isEnabled = prevFolderName != s.toString()
    }

    override fun afterTextChanged(s: Editable?): Unit = super<TextWatcherAdapter>.afterTextChanged(s)
    // endregion

    companion object {
        private fun createHomeFragment(): FolderFragment = FolderFragment()

        // region FolderHome Title
        private fun createMoveToHomeView(activity: FolderActivity): MoveToHomeView = MoveToHomeView(activity)

        // Takes the activity explicitly because the companion has no instance.
        private fun unfocusFolderName(
            activity: FolderActivity,
            binding: EditFolderNameBinding,
        ) {
            activity.launcherStateViewModel.editNameFocusChange(
                binding.folderName,
                false,
            )
        }
        // endregion
    }
}
