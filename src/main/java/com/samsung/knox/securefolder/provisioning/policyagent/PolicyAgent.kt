/*
 * Contract for a suspending policy update, called from coroutines.
 */
package com.samsung.knox.securefolder.provisioning.policyagent

interface PolicyAgent {

    suspend fun updatePolicy()
}
