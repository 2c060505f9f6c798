package com.samsung.knox.securefolder.setup.viewmodel

/**
 * Tracks whether provisioning is currently in progress, as a single flag.
 */
interface ProvisioningRunningChecker {
    /**
     * Description: Check provisioning is running
     * @return true is running now, false is not running now
     */
    fun isRunning(): Boolean

    /**
     * Description: Mark provisioning running status
     * @param state 1.true - running, 2.false - not running
     */
    fun setRunning(state: Boolean)
}
