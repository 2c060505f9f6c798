/*
 * Contract for the combined lock-type detail and summary text.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface LockTypeStringHelper {
    val lockTypeStatusDetail: String
    val lockTypeSummary: String
}
