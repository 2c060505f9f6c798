package com.samsung.knox.securefolder.common.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ConnectivityUtil : KoinComponent {

    /**
     * If the phone is connected to Data network or not
     * @return boolean value if the phone is connected to Data network or not
     */
    fun isDataNetworkConnected(): Boolean {
        // With no active network or no capabilities, the result is false.
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities: NetworkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * If the phone is connected to mobile hotspot
     * @return boolean value if the phone is connected to mobile hotspot
     */
    fun isConnectedToMobileHotspot(): Boolean =
        isWifiConnected() && connectivityManager.isActiveNetworkMetered

    /**
     * If the phone is on a roaming network while data roaming is turned off
     * @return boolean value if the phone is roaming with data roaming turned off
     */
    fun isRoamingAndDataRoamingOff(): Boolean {
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork)
        // Null capabilities fall through to the setting, so unknown capabilities with data roaming
        // off return true.
        return if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) == true) {
            false
        } else {
            // The default of 0 treats a missing setting as data roaming off.
            sfwSettingsWrapper.getIntForGlobal(Settings.Global.DATA_ROAMING, 0) == 0
        }
    }

    fun isWifiConnected(): Boolean {
        // If the active network or its capabilities are absent, the result is false.
        val activeNetwork: Network? = connectivityManager.activeNetwork
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork)
        return networkCapabilities?.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        ) ?: false
    }
    /**
     * If airplane mode is On or not
     * @return boolean value If airplane mode is On or not
     */
    fun isAirplaneMode(): Boolean = sfwSettingsWrapper.getIntForGlobal(
        Settings.Global.AIRPLANE_MODE_ON,
        0
    ) != 0

    /**
     * If the phone is connected to roaming network or not
     * @return boolean value if the phone is connected to roaming network or not
     */
    fun isRoaming(): Boolean {
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork)
        // The NOT_ROAMING capability settles it. Otherwise, including when capabilities are null,
        // TelephonyManager decides.
        if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) == true) {
            return false
        }
        // TelephonyManager is resolved on each call instead of held in a field.
        val telephonyManager: TelephonyManager = get()
        return telephonyManager.isNetworkRoaming
    }

    /**
     * If mobile data is connected or not
     * @return boolean value if the mobile data is connected or not
     */
    fun isMobileNetworkConnected(): Boolean {
        val activeNetwork: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork)
        return networkCapabilities?.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR
        ) == true
    }

    /**
     * Both are injected lazily, so declaring them after the methods is fine. They resolve on first
     * use.
     */
    private val connectivityManager: ConnectivityManager by inject()

    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

}
