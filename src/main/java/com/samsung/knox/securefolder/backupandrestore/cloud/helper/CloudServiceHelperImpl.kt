/*
 * Starts and stops an Android service through the injected Context, using an explicit component
 * name. The Intent is taken from Koin on first use, given that component and then cached, so start
 * and stop work on the same Intent object. Starting depends on the state: only Download, Backup,
 * Upload and Restore start the service, and any other state is logged to the backup and restore
 * history and ignored. Stopping does not check any state and always logs before it stops the
 * service.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudServiceHelperImpl : KoinComponent, CloudServiceHelper {

    private val tag = CloudServiceHelperImpl::class.java.simpleName

    private val context by inject<Context>()

    private val history by inject<History>(qualifier = named("backupRestoreHistory"))

    private val cloudComponentName by lazy {
        ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.cloud.CloudService"
        )
    }

    /**
     * The lazy delegate builds this once, so the component is set a single time and later calls
     * reuse the same Intent.
     */
    private val serviceIntent by lazy {
        getKoin().get<Intent>().apply {
            component = cloudComponentName
        }
    }

    /**
     * The else branch sends every state not listed here to false, including any enum values added
     * later.
     */
    private fun canStartService(currentState: BackupRestoreState): Boolean {
        return when (currentState) {
            BackupRestoreState.Download,
            BackupRestoreState.Backup,
            BackupRestoreState.Upload,
            BackupRestoreState.Restore -> true
            else -> false
        }
    }

    override fun startCloudService(currentState: BackupRestoreState) {
        if (canStartService(currentState).not()) {
            history.i(
                tag,
                "startCloudService() - canStartService() return false, backupRestoreState[$currentState]"
            )
            return
        }
        context.startService(serviceIntent)
    }

    override fun stopCloudService() {
        history.i(tag, "stopCloudService()")
        context.stopService(serviceIntent)
    }
}
