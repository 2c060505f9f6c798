/*
 * Reports the outcome of a GUID check, with one method per outcome.
 */
package com.samsung.knox.securefolder.common.samsungaccount

interface SamsungAccountVerifyHelperCallback {
    fun handleVerifiedGuidCase()
    fun handleNotVerifiedGuidCase()
}
