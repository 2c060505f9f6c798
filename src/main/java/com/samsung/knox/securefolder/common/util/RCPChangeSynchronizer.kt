package com.samsung.knox.securefolder.common.util

interface RCPChangeSynchronizer {
    /**
     * Called when a policy value changes for the named app.
     */
    fun sendRCPPolicyChangedBroadcast(appName: String, policyType: String, newValue: String)
}
