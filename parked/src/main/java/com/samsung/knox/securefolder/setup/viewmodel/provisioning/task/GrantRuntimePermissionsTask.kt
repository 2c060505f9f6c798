/*
 * Provisioning step that asks the injected CrossProfileCaller to grant runtime permissions and
 * then reports success. The userId is only logged, and nothing is caught, so if the grant call
 * throws, onSuccess is never reached.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GrantRuntimePermissionsTask(
    val creationParams: SfwContainerCreationParams,
    val callback: Callback
) : AbstractProvisioningTask() {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    /**
     * Koin resolves this lazily, on first use in run.
     */
    private val crossProfileCaller: CrossProfileCaller by inject()

    override fun run(userId: Int) {
        history.d(tag, "run() userId($userId)")
        crossProfileCaller.grantRunTimePermissions()
        callback.onSuccess()
    }
}
