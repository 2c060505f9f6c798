/*
 * Contract for reading and setting a provisioning-running flag.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

interface ProvisioningRunningChecker {
    fun isRunning() : Boolean
    fun setRunning(state : Boolean)
}
