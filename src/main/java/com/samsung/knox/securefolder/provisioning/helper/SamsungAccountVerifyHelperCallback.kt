/*
 * Reports whether a GUID check ended verified or not verified.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface SamsungAccountVerifyHelperCallback {
    fun handleVerifiedGuidCase()
    fun handleNotVerifiedGuidCase()
}
