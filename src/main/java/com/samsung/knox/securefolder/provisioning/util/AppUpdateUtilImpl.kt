package com.samsung.knox.securefolder.provisioning.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyAgent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * After the app itself was updated, the policy shipped with the new version is parsed again and
 * applied to this user (packages to remove, disallowed packages, default packages after an update).
 */
class AppUpdateUtilImpl : AppUpdateUtil, KoinComponent {
    private val tag = "AppUpdateUtilImpl"
    private val history: History by inject(named("provisioningHistory"))
    private val policyAgent: PolicyAgent by inject()

    override suspend fun appChanged() {
        history.i(tag, "appChanged()")
        policyAgent.updatePolicy()
    }
}
