package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import com.samsung.knox.securefolder.common.debug.dump.History
import app.analytics.b_2
import xi.KoinComponent
import xi.inject

class ProvisioningRunningCheckerImpl : ProvisioningRunningChecker, KoinComponent {
    private val tag = ProvisioningRunningCheckerImpl::class.java.simpleName
    private val history: History by inject(b_2.K("provisioningHistory"))
    /**
     * In-memory flag per instance, starting false; only setRunning changes it, so it stays true
     * until a caller resets it.
     */
    private var runningState = false

    override fun isRunning(): Boolean {
        history.d(tag, "isRunning[$runningState]")
        return runningState
    }

    override fun setRunning(state: Boolean) {
        history.d(tag, "setRunning($state)")
        runningState = state
    }

}
