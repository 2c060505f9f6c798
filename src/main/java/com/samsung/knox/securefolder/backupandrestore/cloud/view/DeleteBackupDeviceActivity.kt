/*
 * Lets the user pick cloud backup devices and delete them, using a select-all checkbox row placed
 * in the toolbar and a delete menu item. onCreate puts DeleteBackupDeviceFragment in the content
 * pane, builds the layout, wires LiveData observers, registers the activity view model as a
 * lifecycle observer and asks CloudViewModel to load storage and backup devices. Loaded devices go
 * to the activity view model, whose LiveData drives the menu state, the selection count, the
 * checkbox and a progress fragment in the second pane. Delete asks the view model for a
 * confirmation dialog; confirming sends the checked ids to CloudViewModel, and deleteSuccess ends
 * the activity.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.DeleteBackupDeviceActivityViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.widget.DeleteBackupDeviceDialogAction
import com.samsung.knox.securefolder.common.databinding.FloatingAppBarScrollViewActivityBinding
import com.samsung.knox.securefolder.common.databinding.ItemSelectAllLayoutBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity

import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteBackupDeviceActivity : FloatingAppBarActivity() {

    override val useRecyclerViewScroll = false

    /**
     * Koin resolves the History logger by the qualifier "backupRestoreHistory"; setMenuEnabled
     * writes its warning here.
     */
    override val history: History by inject(named("backupRestoreHistory"))

    private val cloudViewModel by viewModels<CloudViewModel>()
    /**
     * Both view models are scoped to this activity, so they outlive configuration changes.
     */
    private val activityViewModel by viewModels<DeleteBackupDeviceActivityViewModel>()

    /**
     * Empty title; the count observer below sets the collapsing toolbar title from the activity's
     * title instead.
     */
    override val screenTitle by lazy { "" }
    override val activityBinding by lazy { FloatingAppBarScrollViewActivityBinding.inflate(layoutInflater) }

    // This screen only uses the scroll view; the recycler view is never available.
    override val recyclerView by lazy { throw IllegalArgumentException() }
    override val scrollView: NestedScrollView by lazy { activityBinding.contentScrollView }

    private val fragment: Fragment by lazy { DeleteBackupDeviceFragment() }
    /**
     * A single instance whose simple class name is also its fragment tag, both when it is added
     * and when updateProgressState looks it up.
     */
    private val progressFragment by lazy { RestoreProgressFragment() }

    private val itemSelectAllLayoutBinding by lazy { ItemSelectAllLayoutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commitSettingFragment()

        initLayout()
        initObserver()

        lifecycle.addObserver(activityViewModel)
        // The result arrives later through the backupDevices observer, not as a return value.
        cloudViewModel.updateStorageAndBackupDevices()
    }

    /**
     * The delete branch returns whatever onDeleteMenuSelected returns as the handled flag.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
            when (item.itemId) {
                R.id.delete -> {
                    activityViewModel.onDeleteMenuSelected()
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete_backup_device_menu, menu)
        // Delete starts disabled, and only the deleteMenuEnabled observer turns it on.
        setMenuEnabled(false)
        return super.onCreateOptionsMenu(menu)
    }

    private fun initLayout() {
        itemSelectAllLayoutBinding.selectAllCheckBox.setOnClickListener { activityViewModel.onAllCheckBoxClicked() }

        toolbar.apply {
            val horizontalInset = resources.getDimensionPixelSize(R.dimen.select_all_layout_padding_side)
            // Only the start inset changes to the select-all padding; the toolbar keeps its
            // existing end inset.
            setContentInsetsAbsolute(horizontalInset, contentInsetEnd)

            // Index 0 puts the select-all row before any other toolbar children, filling the
            // toolbar height.
            addView(itemSelectAllLayoutBinding.selectAllLayout, 0,
                    ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            )
        }

        // Stretches short content to the full scroll view height.
        scrollView.isFillViewport = true

        hideBottomContainer()
    }

    private fun initObserver() {
        activityViewModel.showDeleteBackupDeviceDialog.observe(this) {
            // Only an event not yet handled opens the dialog, so a value delivered again does not
            // show it twice.
            it.getContentIfNotHandled()?.let { action -> showDeleteBackupDeviceDialog(action) }
        }
        cloudViewModel.backupDevices.observe(this) { activityViewModel.onGetDevicesSuccess(it) }
        cloudViewModel.deleteSuccess.observe(this) { onDeleteBackupSuccess() }
        activityViewModel.deleteMenuEnabled.observe(this) { setMenuEnabled(it) }
        // An empty list shows the progress fragment; a non-empty one removes it.
        activityViewModel.deleteBackupDevices.observe(this) { setProgressVisible(it.isEmpty()) }
        activityViewModel.selectBackupsCountText.observe(this) {
            collapsingToolbarLayout.title = title
            itemSelectAllLayoutBinding.selectAllCountText.text = it.toString()
        }
        activityViewModel.allCheckboxChecked.observe(this) {
            itemSelectAllLayoutBinding.selectAllCheckBox.isChecked = it
        }
        activityViewModel.noItemVisible.observe(this) {
            // A value of 0 selects "no_device_state"; any other value selects "progress_state".
            updateProgressState(if (it == 0) "no_device_state" else "progress_state")
        }
    }

    private fun onDeleteBackupSuccess() {
        // The view model is told of the success before the activity closes.
        activityViewModel.onDeleteBackupSuccess()
        finish()
    }

    fun commitSettingFragment() {
        supportFragmentManager.commit {
            replace(activityBinding.contentPane.id, fragment)
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible)
            replaceProgressFragment()
        else
            removeProgressFragment()
    }

    private fun replaceProgressFragment() =
            supportFragmentManager.commit(allowStateLoss = true) {
                replace(activityBinding.secondPane.id, progressFragment, progressFragment.javaClass.simpleName)
            }

    private fun removeProgressFragment() =
            supportFragmentManager.commit(allowStateLoss = true) {
                remove(progressFragment)
            }

    private fun showDeleteBackupDeviceDialog(action: DeleteBackupDeviceDialogAction) {
        AlertDialog.Builder(this)
                .apply {
                    setMessage(action.message)
                    setPositiveButton(R.string.delete) { dialog, _ ->
                        dialog.dismiss()
                        action.onPositiveButtonClicked()
                        // The ids are deleted only after the action's positive callback; success
                        // comes back through deleteSuccess, which finishes the activity.
                        cloudViewModel.deleteBackupWithId(action.checkedDeleteBackupDeviceIds)
                    }
                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        action.onNegativeButtonClicked()
                    }
                }
                .create()
                .run {
                    h()
                    show()
                }
    }

    private fun setMenuEnabled(enabled: Boolean) {
        val deleteMenu = toolbar.menu.findItem(R.id.delete)
        // The menu may not exist yet if an observer fires before onCreateOptionsMenu; then only a
        // warning is logged and the state is dropped.
        if (deleteMenu != null) {
            deleteMenu.isEnabled = enabled
        } else {
            history.w(tag, "setMenuVisible : menu is null")
        }
    }

    private fun updateProgressState(
            progressState: String
    ) {
        // The state is forwarded only while the progress fragment is attached under its tag;
        // otherwise the update is dropped.
        if (supportFragmentManager.findFragmentByTag(progressFragment.javaClass.simpleName) != null) {
            progressFragment.setState(progressState)
        }
    }
}
