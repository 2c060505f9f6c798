/*
 * Runs the backup screen: a bottom menu button starts the backup through BackupFragment, and its
 * enabled state follows backup progress. CloudViewModel events for success, error and cancel, and
 * the update signal from BackupFragmentViewModel, all lead to updateBottomButtonState; success and
 * cancel also show a toast. Both view models come from viewModels(), so they belong to this
 * activity. onResume refreshes the button, and onNewIntent passes new intents to the fragment.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.BackupFragmentViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupActivity : FloatingAppBarFragmentActivity() {
    override val history: History by inject(named("backupRestoreHistory"))
    override val fragment: BackupFragment by lazy { BackupFragment() }
    override val screenTitle: String by lazy { resources.getString(R.string.back_up_ps_data, getString(R.string.sf_half_app_name)) }

    private val backupFragmentViewModel: BackupFragmentViewModel by viewModels()
    private val cloudViewModel: CloudViewModel by viewModels()

    /** Observers */
    private fun initObservers() {
        // Success, error and cancel each end by recomputing the button state, so the button can be
        // enabled again once a backup finishes.
        cloudViewModel.backupSuccessType.observe(this, EventObserver(::onBackupSuccess))
        cloudViewModel.backupError.observe(this, EventObserver(::onBackupError))
        cloudViewModel.backupCancel.observe(this, EventObserver { onCancelSuccess() })
        backupFragmentViewModel.updateBackupButtonState.observe(this) { updateBottomButtonState() }
    }

    private fun onBackupSuccess(successType: BackupSuccessType) {
        history.i(tag, "onBackupSuccess $successType")
        updateBottomButtonState()
        Toast.makeText(
            this, if (successType == BackupSuccessType.SUCCESS_WITHOUT_GREATER_THAN_1GB_FILE) {
                resources.getString(
                    R.string.backup_complete_except_files_greater_than_1gb,
                    "1"
                )
            } else {
                resources.getString(R.string.backup_complete_toast)
            }, Toast.LENGTH_SHORT
        ).show()
    }

    private fun onCancelSuccess() {
        history.i(tag, "onCancelSuccess")
        updateBottomButtonState()
        Toast.makeText(this, R.string.backup_cancelled, Toast.LENGTH_SHORT).show()
    }

    private fun onBackupError(exception: BackupException) {
        history.e(tag, "onBackupError exception is ${exception.type}")
        updateBottomButtonState()
    }

    /** UI */
    // backup button is enabled only when a backup is possible and none is running
    private fun updateBottomButtonState() {
        // The fragment's check comes first: if it says no backup is possible, the button stays
        // disabled whatever the backup state.
        if (!fragment.canBackup()) {
            setBackupButtonEnable(false)
            return
        }
        if (isDoingBackup()) {
            setBackupButtonEnable(false)
        } else {
            setBackupButtonEnable(true)
        }
    }

    /**
     * Both Backup and Upload count as running; any other value, including null, counts as idle.
     */
    private fun isDoingBackup(): Boolean = cloudViewModel.backupRestoreState.value.let { state ->
        state == BackupRestoreState.Backup || state == BackupRestoreState.Upload
    }

    private fun setBackupButtonEnable(enabled: Boolean) {
        // Changes the action_backup item inflated from backup_menu in initBottomButton.
        setDivideButtonEnabled(R.id.action_backup, enabled)
    }

    /** Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu is inflated before the observers are attached, so action_backup exists whenever
        // a handler changes it.
        initBottomButton()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on each resume so the button shows state that changed while the screen was
        // paused.
        updateBottomButtonState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent that reaches this running instance, such as a notification tap, goes to the
        // fragment instead of being dropped.
        fragment.handleNotificationIntent(intent)
    }

    /** Menu */
    private fun initBottomButton() {
        activityBinding.dividerButtonLayout.apply {
            inflateMenu(R.menu.backup_menu)
            setOnMenuItemClickListener(::menuItemClick)
        }
        showBottomContainer()
    }

    private fun menuItemClick(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_backup -> backup()
            else -> false
        }

    private fun backup(): Boolean {
        fragment.startBackup()
        // Refreshed right after the start, so the button shows whatever state startBackup left
        // without waiting for an event.
        updateBottomButtonState()
        return true
    }
}
