/*
 * Forwards the policy-changed broadcast request to IRCPPolicy.
 */
package com.samsung.knox.common.wrapper.knox

import com.samsung.android.knox.container.IRCPPolicy
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RCPPolicyImpl : KoinComponent, RCPPolicy {

    override fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, id: Int) {
        // Resolved from Koin on every call instead of being kept in a field.
        val rcpPolicy : IRCPPolicy = get()
        rcpPolicy.sendRCPPolicyChangedBroadcastToGearManager(policy, id)
    }
}
