/*
 * Declares sending a broadcast when an app's RCP policy value changes.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

interface RCPChangeSynchronizer {
    fun sendRCPPolicyChangedBroadcast(appName: String, policyType: String, newValue: String)
}
