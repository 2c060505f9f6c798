/*
 * Keeps a flag for whether provisioning is running, and logs each read and write to the
 * "provisioningHistory" history.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.qualifier.named
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProvisioningRunningCheckerImpl : ProvisioningRunningChecker, KoinComponent {
    private val tag = ProvisioningRunningCheckerImpl::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))
    /**
     * Starts false, so isRunning reports false until setRunning(true) is called; the value lives
     * only in this instance.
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
