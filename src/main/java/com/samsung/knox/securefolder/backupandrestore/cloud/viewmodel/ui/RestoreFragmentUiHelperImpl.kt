/*
 * Builds the restore screen's description text and shows short toasts for network states that
 * block a restore. Each toast method launches on the injected "main" dispatcher before calling the
 * shared toast helper, so callers may use it from any thread.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

import android.content.Context
import android.widget.Toast
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.util.ExternalStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RestoreFragmentUiHelperImpl : RestoreFragmentUiHelper, KoinComponent {

    /**
     * Koin resolves these lazily on first access, so the graph must provide a dispatcher named
     * "main" among the others by then.
     */
    private val context by inject<Context>()
    private val externalStorage by inject<ExternalStorage>()
    private val backupRestoreStringUtil by inject<BackupRestoreStringUtil>()
    private val coroutineScope by inject<CoroutineScope>()
    private val dispatcherMain by inject<CoroutineDispatcher>(named("main"))

    /**
     * Toasts must be created on the main thread, which the public methods ensure by launching on
     * dispatcherMain.
     */
    private fun showToast(id: Int) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
    }

    /**
     * Recomputed on every read: the formatted storage size fills the single format argument of the
     * string id that getStringId returns.
     */
    override val prefRestoreDescriptionSummaryString: String get() {
        val availableStorageSizeInLong = externalStorage.getStorageSpaceSize()
        val storageSpaceSize = backupRestoreStringUtil.formatFileSize(availableStorageSizeInLong)
        val restoreDescriptionSummaryStringId =
            backupRestoreStringUtil.getStringId(R.string.restoring_the_selected_data_will_delete_some_data_from_your_phone)
        return context.getString(restoreDescriptionSummaryStringId, storageSpaceSize)
    }

    override fun showConnectedToMobileHotSpot() {
        // Returns at once; the toast shows later, and not at all if the scope is cancelled first.
        coroutineScope.launch(dispatcherMain) {
            showToast(R.string.cant_restore_data_while_connected_to_a_mobile_hotspot)
        }
    }

    override fun showDisconnectedNetworkToast() {
        coroutineScope.launch(dispatcherMain) {
            showToast(R.string.could_not_connect_to_network_check_connection)
        }
    }

    override fun showRoamingAndDataRoamingOff() {
        coroutineScope.launch(dispatcherMain) {
            showToast(R.string.no_network_connection_data_roaming_disabled)
        }
    }

}
