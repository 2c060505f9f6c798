/*
 * Declares the RCP policy service calls: two broadcasts that may throw RemoteException, plus a
 * check that the service exists.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.os.RemoteException

interface SfwIRCPPolicy {

    @Throws(RemoteException::class)
    fun sendRCPPolicyChangedBroadcast(value: Int)

    fun hasMumContainerRcpPolicyService(): Boolean

    @Throws(RemoteException::class)
    fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, id: Int)
}
