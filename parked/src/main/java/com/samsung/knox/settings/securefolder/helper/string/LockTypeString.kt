/*
 * Contract for one lock type's detail and summary text fragments.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface LockTypeString {
    val lockTypeStatusDetail: String
    val lockTypeSummary: String
}
