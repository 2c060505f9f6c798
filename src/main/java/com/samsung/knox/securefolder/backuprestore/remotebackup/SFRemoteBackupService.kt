/*
 * Bound service whose binder is the backup delegator, created lazily on first access with this
 * service as its lifecycle owner, so the delegator's view-model observers last as long as the
 * service.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup

import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SFRemoteBackupService : LifecycleService(), KoinComponent {

    private val tag = "SFRemoteBackupService"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    val fmmBackupServiceDelegator: FmmBackupServiceDelegator by inject { parametersOf(this) }

    override fun onBind(intent: Intent): IBinder {
        // LifecycleService needs this call to dispatch its start event to observers.
        super.onBind(intent)
        history.i(tag, "onBind() - intent[$intent]")
        return fmmBackupServiceDelegator
    }

    override fun onCreate() {
        super.onCreate()
        history.i(tag, "onCreate()")
    }
}
