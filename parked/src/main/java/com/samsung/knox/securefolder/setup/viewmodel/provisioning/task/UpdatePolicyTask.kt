/*
 * Asks the policy parser to update its policy and then reports success to the callback. The userId
 * is only written to the provisioning history, because the update call takes no user. Unlike the
 * lazily injected task, History is resolved eagerly at construction with Koin get.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.policyagent.PolicyParser
import org.koin.core.component.get
import org.koin.core.qualifier.named

class UpdatePolicyTask(val policyParser: PolicyParser, val creationParams: SfwContainerCreationParams, val callback: AbstractProvisioningTask.Callback): AbstractProvisioningTask() {
    private val tag: String = this::class.java.simpleName
    private val history: History = get(named("provisioningHistory"))

    override fun run(userId: Int) {
        history.d(tag, "run() : userId $userId")
        policyParser.updatePolicy()
        callback.onSuccess()
    }
}
