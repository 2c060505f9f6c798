/*
 * Answers connectivity questions about the device (airplane mode, Wi-Fi, cellular, hotspot,
 * roaming and data roaming) using injected Android services and setting and telephony wrappers.
 * Most checks go through hasCapability or hasTransport, which read the active network's
 * capabilities through the networkCapabilities getter. That getter throws IllegalStateException
 * when there is no active network or it has no capabilities. The helpers catch that exception, log
 * it to the application history and return false. Roaming checks treat the NOT_ROAMING capability
 * as final and consult telephony or settings only when it is absent.
 */
package com.samsung.knox.common.util.device

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.wrapper.android.TelephonyManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ConnectivityUtilImpl : ConnectivityUtil, KoinComponent {

    private val tag = "ConnectivityUtilImpl"
    private val history by inject<History>(named("applicationHistory"))
    private val connectivityManager: ConnectivityManager by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val versionUtil: VersionUtil by inject()
    private val telephonyManagerWrapper: TelephonyManagerWrapper by inject()

    /**
     * This is recomputed on every read, so each check sees the network that is active at that
     * moment. It throws instead of returning null, so every caller must catch
     * IllegalStateException.
     */
    private val networkCapabilities: NetworkCapabilities
        get() {
            val activeNetwork = connectivityManager.activeNetwork
                ?: throw IllegalStateException("ActiveNetwork is null!")

            return (connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: throw IllegalStateException("NetworkCapabilities is null!"))
        }

    /**
     * Any nonzero value counts as on, and a missing setting falls back to 0, which means off.
     */
    override fun isAirplaneMode(): Boolean =
        settingsWrapper.getIntForGlobal(Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    // A metered Wi-Fi connection is treated as a mobile hotspot
    override fun isConnectedToMobileHotspot(): Boolean =
        isWifiConnected() && connectivityManager.isActiveNetworkMetered

    override fun isDataNetworkConnected(): Boolean =
        hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    override fun isDunConnected(): Boolean =
        hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)

    override fun isMobileNetworkConnected(): Boolean =
        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

    override fun isRoaming(): Boolean =
        when {
            // If there is no active network, hasCapability returns false, so this falls through to
            // TelephonyManager, which is fetched from Koin on each call.
            hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) -> false
            else -> get<TelephonyManager>().isNetworkRoaming
        }

    override fun isRoamingAndDataRoamingOff(): Boolean =
        when {
            hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING) -> false
            // Below the isOverBOS version, data roaming is off when the global DATA_ROAMING
            // setting is 0, its default. Without an active network the first branch is false, so
            // the result rests only on the data-roaming state.
            versionUtil.isOverBOS().not() ->
                settingsWrapper.getIntForGlobal(Settings.Global.DATA_ROAMING, 0) == 0
            else -> telephonyManagerWrapper.isDataRoamingEnabled().not()
        }

    override fun isWifiConnected(): Boolean =
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    private fun hasCapability(capability: Int): Boolean =
        try {
            networkCapabilities.hasCapability(capability).also { result ->
                history.i(tag, "isDataNetworkConnected() - capability[$capability], result[$result]")
            }
        } catch (e: IllegalStateException) {
            history.w(tag, "isDataNetworkConnected() - capability[$capability], exception[${e.message}]")
            false
        }

    private fun hasTransport(transportType: Int): Boolean =
        try {
            networkCapabilities.hasTransport(transportType).also { result ->
                history.i(tag, "hasTransport() - transportType[$transportType], result[$result]")
            }
        } catch (e: IllegalStateException) {
            // When there is no active network, isWifiConnected, isMobileNetworkConnected and
            // isConnectedToMobileHotspot all return false.
            history.w(tag, "hasTransport() - transportType[$transportType], exception[${e.message}]")
            false
        }
}
