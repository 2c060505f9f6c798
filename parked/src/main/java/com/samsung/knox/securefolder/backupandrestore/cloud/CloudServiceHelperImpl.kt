/*
 * Starts and stops one fixed cloud service component through the injected Context, and only starts
 * it during a transfer phase. Context and history come from Koin's global container. Start and
 * stop share one lazily built Intent, so both target the same component.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.samsung.knox.common.debug.dump.History

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class CloudServiceHelperImpl: KoinComponent, CloudServiceHelper{
    private val tag = CloudServiceHelperImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    private val cloudComponentName by lazy {
        ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.cloud.CloudService"
        )
    }

    private val serviceIntent by lazy {
        // The Intent comes from Koin and is then given an explicit component; it is built once, on
        // first use.
        getKoin().get<Intent>().apply {
            component = (cloudComponentName)
        }
    }

    // The cloud service is only started while a transfer phase is in progress
    private fun canStartService(currentState: BackupRestoreState): Boolean {
        return when (currentState) {
            BackupRestoreState.Download,
            BackupRestoreState.Restore,
            BackupRestoreState.Backup,
            BackupRestoreState.Upload -> true
            else -> false
        }
    }

    /**
     * The inject delegates resolve through this global context, so Koin must be started before
     * first use.
     */
    override fun getKoin(): Koin =  GlobalContext.get()

    override fun startCloudService(currentState: BackupRestoreState){
        // Any state outside the four transfer phases only writes a history entry.
        if (!canStartService(currentState)) {
            history.i(tag, "startCloudService() - canStartService() return false, backupRestoreState[$currentState]")
            return
        }

        context.startService(serviceIntent)
    }

    override fun stopCloudService(){
        history.i(tag, "stopCloudService()")
        // Stop is not gated by state, so it may run when no service was started.
        context.stopService(serviceIntent)
    }
}
