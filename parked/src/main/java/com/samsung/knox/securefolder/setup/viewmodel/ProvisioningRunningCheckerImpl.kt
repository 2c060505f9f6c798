/*
 * Holds an in-memory flag for whether provisioning is running and logs every read and write to the
 * provisioning history. The flag starts false and lasts only as long as this instance.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningRunningCheckerImpl : ProvisioningRunningChecker, KoinComponent {
    private var runningState: Boolean = false
    private val tag = javaClass.simpleName
    private val history by inject<History>(qualifier = named("provisioningHistory"))

    override fun isRunning(): Boolean {
        history.d(tag, "isRunning($runningState")
        return runningState
    }

    override fun setRunning(state: Boolean) {
        history.d(tag, "setRunning($state")
        runningState = state
    }
}
