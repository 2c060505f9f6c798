/*
 * Forwards the app list, sync property and flag unchanged to the wrapped Knox RCPPolicy and
 * returns the Boolean it reports.
 */
package com.samsung.knox.common.wrapper.knox

import com.samsung.android.knox.container.RCPPolicy

import org.koin.core.component.KoinComponent

class SfwRCPPolicyImpl(private val impl: RCPPolicy) : KoinComponent, SfwRCPPolicy {
    override fun setAllowChangeDataSyncPolicy(appNames: List<String>, syncProperty: String, value: Boolean) = impl.setAllowChangeDataSyncPolicy(appNames, syncProperty, value)
}
