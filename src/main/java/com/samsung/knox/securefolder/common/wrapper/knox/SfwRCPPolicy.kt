/*
 * Contract for changing, per app, whether a data sync property may be altered.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface SfwRCPPolicy {
    fun setAllowChangeDataSyncPolicy(
        appNames: List<String>,
        syncProperty: String,
        value: Boolean,
    ): Boolean
}
