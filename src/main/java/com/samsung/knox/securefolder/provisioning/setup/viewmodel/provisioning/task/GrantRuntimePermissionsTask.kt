/*
 * Runs the runtime-permission step of provisioning on the I/O dispatcher. It logs the user ID,
 * asks the cross-profile caller to grant runtime permissions, then reports success with this task.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GrantRuntimePermissionsTask(
    private val callback: ProvisioningTaskCallback
) : ProvisioningTask {

    private val tag: String = "GrantRuntimePermissionsTask"
    private val history: History by inject(named("provisioningHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun run(userId: Int): Unit = withContext(dispatcherProvider.io) {
        history.d(tag, "run() userId($userId)")
        // Nothing catches errors here, so an exception from this call propagates out of run and
        // neither callback method is invoked.
        crossProfileCaller.grantRunTimePermissions()
        callback.onSuccess(this@GrantRuntimePermissionsTask)
    }
}
