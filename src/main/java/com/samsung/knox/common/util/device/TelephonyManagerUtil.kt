/*
 * Contract for reading SIM network and country codes and voice capability.
 */
package com.samsung.knox.common.util.device

interface TelephonyManagerUtil {
    fun getMobileNetworkCode():String
    fun getMobileCountryCode():String
    fun isVoiceCapable(): Boolean
}
