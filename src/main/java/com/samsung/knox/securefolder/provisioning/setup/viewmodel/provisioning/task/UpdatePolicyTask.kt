/*
 * Logs the user id, has the policy parser update its policy on the IO dispatcher, then reports
 * success to the callback.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdatePolicyTask(private val callback: ProvisioningTaskCallback) : ProvisioningTask {
    /**
     * Fetched eagerly with get at construction, unlike the lazy inject fields.
     */
    private val history: History = get(named("provisioningHistory"))
    private val policyParser by inject<PolicyParser>()
    private val dispatcherProvider by inject<DispatcherProvider>()

    override suspend fun run(userId: Int) = withContext(dispatcherProvider.io) {
        history.d(tag, "run() : userId $userId")
        // userId is only logged and is not passed to the parser.
        policyParser.updatePolicy()
        callback.onSuccess(this@UpdatePolicyTask)
    }

    private val tag = "UpdatePolicyTask"
}
