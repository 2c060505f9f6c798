/*
 * Declares one operation that applies user restrictions and takes an isFota flag.
 */
package com.samsung.knox.securefolder.provisioning.util

interface UserRestrictionHelper {
    fun applyUserRestrictions(isFota: Boolean)
}
