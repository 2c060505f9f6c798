/*
 * Declares one broadcast of a changed RCP policy string for a given id.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface RCPPolicy {
    fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, id: Int)
}
