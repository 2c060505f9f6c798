/*
 * Read-only queries about airplane mode, hotspot, data, DUN, cellular, roaming and Wi-Fi state.
 */
package com.samsung.knox.securefolder.common.util.device

interface ConnectivityUtil {
    val isAirplaneMode: Boolean
    val isConnectedToMobileHotspot: Boolean
    val isDataNetworkConnected: Boolean
    val isDunConnected: Boolean
    val isMobileNetworkConnected: Boolean
    val isRoaming: Boolean
    val isRoamingAndDataRoamingOff: Boolean
    val isWifiConnected: Boolean
}
