/*
 * Builds preference-screen text for backup and restore from string resources, filling format
 * placeholders with app names or a formatted last-backup date. Only the toast touches the UI
 * thread, and callers must await it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

import android.content.Context
import android.widget.Toast
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreFragmentUiHelperImpl : BackupRestoreFragmentUiHelper, KoinComponent {
    private val context: Context by inject()
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"))

    /**
     * withContext suspends the caller until the toast has been shown on the main dispatcher,
     * unlike the fire-and-forget launch used elsewhere.
     */
    override suspend fun showNoNetworkToast() = withContext(dispatcherMain) {
        Toast.makeText(
            context,
            R.string.could_not_connect_to_network_check_connection,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The first argument is a cloud service name mapped through getStringId and the second is the
     * app name, matching the p1/p2 placeholder order.
     */
    override fun getRestoreSummary() = String.format(
        context.getString(R.string.restore_your_p1ss_backup_to_p2ss),
        context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_cloud)),
        context.getString(R.string.app_real_name)
    )

    override fun getBackupRestoreTitle(isSupportBackup: Boolean): String {
        return if (isSupportBackup) {
            context.getString(R.string.backup_and_restore)
        } else {
            context.getString(R.string.restore_from_backup)
        }
    }

    /**
     * The delete title at 187 is built the same way, differing only in the format resource.
     */
    override fun getPrefBackupTitle(): String =
        String.format(context.getString(R.string.back_up_ps_data), context.getString(R.string.sf_half_app_name))

    override fun getPrefDeleteTitle(): String =
        String.format(context.getString(R.string.delete_ps_backup_data), context.getString(R.string.sf_half_app_name))

    override fun getPrefCategoryBackupAndRestoreTitle(): String = context.getString(R.string.backup_and_restore)

    override fun getPrefBackupSummary(lastBackupTime: Long): String {
        // Zero is treated as "no backup yet"; e.g. lastBackupTime 0 gives the "never" string,
        // while any other value, negative included, is formatted as a date.
        val dateString = if (lastBackupTime == 0L) {
            context.getString(R.string.never)
        } else {
            backupRestoreStringUtil.getDate(lastBackupTime)
        }
        return String.format(context.getString(R.string.last_backed_up_ps), dateString)
    }
}
