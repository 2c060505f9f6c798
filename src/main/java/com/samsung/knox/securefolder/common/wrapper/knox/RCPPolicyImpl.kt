/*
 * Forwards the policy broadcast to an IRCPPolicy that is fetched from Koin on every call instead
 * of being cached.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import com.samsung.android.knox.container.IRCPPolicy
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RCPPolicyImpl : RCPPolicy, KoinComponent {
    override fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, id: Int) {
        get<IRCPPolicy>().sendRCPPolicyChangedBroadcastToGearManager(policy, id)
    }
}
