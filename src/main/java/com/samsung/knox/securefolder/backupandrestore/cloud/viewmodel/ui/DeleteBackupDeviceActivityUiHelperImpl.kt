/*
 * Builds the localized labels and toasts for a screen that deletes cloud backup devices, using a
 * Context and a main dispatcher injected through Koin. The label methods read resources on every
 * call, and the count-based ones fall back to the "select backups" title when nothing is checked.
 * The toast methods suspend and switch to the main dispatcher first, so they can be called from
 * background coroutines.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

import android.content.Context
import android.text.format.Formatter
import android.widget.Toast
import com.samsung.knox.securefolder.backupandrestore.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteBackupDeviceActivityUiHelperImpl : DeleteBackupDeviceActivityUiHelper, KoinComponent {

    private val context: Context by inject()
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"))

    /**
     * A getter, so the string is looked up again on each access rather than cached.
     */
    private val secureFolderString: String
        get() = context.getString(R.string.sf_half_app_name)

    override fun getModelString(model: String): String {
        return "$model ($secureFolderString)"
    }

    override fun getTotalSizeString(totalSize: Long): String {
        return context.getString(R.string.ps_backed_up, Formatter.formatShortFileSize(context,totalSize))
    }

    /**
     * When currentChecked is true, the whole list size is used as the selected count, for example
     * 4 devices gives the plural text for 4.
     */
    override fun getSelectedDeviceCountText(currentChecked: Boolean, backupDevicesSize: Int): String {
        return if (currentChecked) {
            getSelectedCountText(backupDevicesSize)
        } else {
            getSelectBackupsTitle()
        }
    }

    override fun getSelectedCountText(checkedCount: Int): String {
        return if (checkedCount > 0) {
            context.resources.getQuantityString(R.plurals.n_selected, checkedCount, checkedCount)
        } else {
            getSelectBackupsTitle()
        }
    }

    override fun getSelectBackupsTitle(): String {
        return context.getString(R.string.select_backups)
    }

    /**
     * Only counts above 1 use the numbered text; 1, 0 and negative counts all get the
     * single-backup wording.
     */
    override fun getDeleteBackupCountText(checkedCount: Int): String {
        return if (checkedCount > 1) {
            context.getString(R.string.delete_pd_backups, checkedCount)
        } else {
            context.getString(R.string.delete_1_backup)
        }
    }

    override suspend fun showDisconnectedDataNetworkToast() = withContext(dispatcherMain) {
        Toast.makeText(
            context,
            R.string.could_not_connect_to_network_check_connection,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    override suspend fun showDeleteBackupDevicesToast(checkedCount: Int) = withContext(dispatcherMain){
        // Only exactly 1 is singular, so a count of 0 produces the plural message with 0.
        val deleteMessage: String = if (checkedCount == 1) {
            context.getString(R.string.one_backup_deleted)
        } else {
            context.getString(R.string.pd_backups_deleted, checkedCount)
        }
        Toast.makeText(context, deleteMessage, Toast.LENGTH_SHORT)
            .show()
    }
}
