/*
 * Disables, for one user, each component named in the policy parser's excluded list, then reports
 * success to the callback. run moves to the IO dispatcher and calls the disabling step. onSuccess
 * is reached only if that step returns without throwing.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdateComponentStateTask(private val callback: ProvisioningTaskCallback) : ProvisioningTask {
    /**
     * Resolved lazily from Koin under the "provisioningHistory" qualifier, so it shares that named
     * log with the other provisioning tasks.
     */
    private val history: History by inject(named("provisioningHistory"))
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val policyParser by inject<PolicyParser>()
    private val dispatcherProvider by inject<DispatcherProvider>()

    private fun disableContainerInsideComponent(userId: Int) {
        val excludedCompsList = policyParser.excludedCompsList
        history.d(tag, "Excluded comps list size:" + excludedCompsList.size)
        for (excludedComp in excludedCompsList) {
            // Each entry is split on "/" into package and class, e.g. "a.b/a.b.C" gives ["a.b",
            // "a.b.C"].
            val packageNameClassName = excludedComp.split("/").toTypedArray()
            history.d(tag, "Disabling ${packageNameClassName[0]} ${packageNameClassName[1]}")
            packageManagerHelper.disableComponent(packageNameClassName[0], packageNameClassName[1], userId)
        }
    }


    /**
     * Both the disabling and the callback run on the IO dispatcher.
     */
    override suspend fun run(userId: Int) = withContext(dispatcherProvider.io) {
        disableContainerInsideComponent(userId)

        callback.onSuccess(this@UpdateComponentStateTask)
    }

    private val tag = "UpdateComponentStateTask"
}
