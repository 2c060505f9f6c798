/*
 * Declares queries that report network, roaming, hotspot and airplane mode states, each answered
 * as a boolean without arguments.
 */
package com.samsung.knox.common.util.device

interface ConnectivityUtil {
    fun isDataNetworkConnected(): Boolean
    fun isMobileNetworkConnected(): Boolean
    fun isWifiConnected(): Boolean
    fun isConnectedToMobileHotspot(): Boolean
    fun isRoamingAndDataRoamingOff(): Boolean
    fun isAirplaneMode(): Boolean
    fun isDunConnected(): Boolean
    fun isRoaming(): Boolean
}
