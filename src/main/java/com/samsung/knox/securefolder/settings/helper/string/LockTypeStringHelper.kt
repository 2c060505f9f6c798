package com.samsung.knox.securefolder.settings.helper.string

/**
 * The LockType string helper.
 */

interface LockTypeStringHelper {
    /**
     * Combined summary of the LockType texts, read through a getter.
     */
    val lockTypeSummary: String
    val lockTypeStatusDetail: String
}
