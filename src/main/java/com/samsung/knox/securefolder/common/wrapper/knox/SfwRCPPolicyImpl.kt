/*
 * Implements the sync-policy contract by passing every argument unchanged to the Knox container
 * RCPPolicy given at construction.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import org.koin.core.component.KoinComponent

class SfwRCPPolicyImpl(
    private val impl: com.samsung.android.knox.container.RCPPolicy,
) : SfwRCPPolicy, KoinComponent {
    /**
     * The Boolean reported by RCPPolicy is returned as is.
     */
    override fun setAllowChangeDataSyncPolicy(
        appNames: List<String>,
        syncProperty: String,
        value: Boolean,
    ) = impl.setAllowChangeDataSyncPolicy(appNames, syncProperty, value)
}
