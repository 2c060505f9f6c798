/*
 * Exposes one RCP policy operation, allowing a data-sync property change for a list of apps.
 */
package com.samsung.knox.common.wrapper.knox

interface SfwRCPPolicy {
    fun setAllowChangeDataSyncPolicy(appNames: List<String>, syncProperty: String, value: Boolean): Boolean
}
