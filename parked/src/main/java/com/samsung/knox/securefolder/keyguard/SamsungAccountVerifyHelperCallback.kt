/*
 * Declares the two outcomes of a GUID check that are reported back: verified and not verified.
 */
package com.samsung.knox.securefolder.keyguard

interface SamsungAccountVerifyHelperCallback {
    fun handleVerifiedGuidCase()
    fun handleNotVerifiedGuidCase()
}
