package com.samsung.knox.securefolder.settings.helper.string

/**
 * The Interface for the LockType information.
 */

interface LockTypeString {
    /**
     * An empty result adds nothing to the joined summary.
     */
    fun getLockTypeSummary(): String
    fun getLockTypeStatusDetail(): String
}
