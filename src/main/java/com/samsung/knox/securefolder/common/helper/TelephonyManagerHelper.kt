/*
 * Declares voice capability and the SIM's mobile country and network codes.
 */
package com.samsung.knox.securefolder.common.helper

interface TelephonyManagerHelper {
    fun isVoiceCapable(): Boolean
    val mobileCountryCode: String
    val mobileNetworkCode: String
}
