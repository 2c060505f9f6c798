/*
 * Answers connectivity questions from the active network's capabilities, global settings and
 * telephony state. Every network-based property goes through hasCapability or hasTransport. Those
 * helpers fetch fresh capabilities on each call. They turn a missing network into false and log a
 * warning to the application history. Nothing is cached, so two properties read one after the
 * other may see different networks.
 */
package com.samsung.knox.securefolder.common.util.device

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.TelephonyManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ConnectivityUtilImpl : KoinComponent, ConnectivityUtil {
    private val tag: String = ConnectivityUtilImpl::class.java.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))

    private val connectivityManager: ConnectivityManager by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val telephonyManagerWrapper: TelephonyManagerWrapper by inject()

    /**
     * This is queried again on every access. It throws IllegalStateException instead of returning
     * null, and the two helpers below catch that exception.
     */
    private val networkCapabilities: NetworkCapabilities
        get() {
            val activeNetwork = connectivityManager.activeNetwork
                ?: throw IllegalStateException("ActiveNetwork is null!")
            return connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: throw IllegalStateException("NetworkCapabilities is null!")
        }

    /**
     * With no active network or no capabilities, the caught exception makes this return false, so
     * having no network reads the same as lacking the capability.
     */
    private fun hasCapability(capability: Int): Boolean {
        return try {
            networkCapabilities.hasCapability(capability).also {
                history.i(tag, "isDataNetworkConnected() - capability[$capability], result[$it]")
            }
        } catch (e: IllegalStateException) {
            history.w(tag, "isDataNetworkConnected() - capability[$capability], exception[${e.message}]")
            return false
        }
    }

    /**
     * Works the same way as hasCapability, but for transport types.
     */
    private fun hasTransport(transportType: Int): Boolean {
        return try {
            networkCapabilities.hasTransport(transportType).also {
                history.i(tag, "hasTransport() - transportType[$transportType], result[$it]")
            }
        } catch (e: IllegalStateException) {
            history.w(tag, "hasTransport() - transportType[$transportType], exception[${e.message}]")
            return false
        }
    }

    /**
     * Reads the global airplane-mode setting, defaulting to 0 when unset; any nonzero value means
     * on.
     */
    override val isAirplaneMode: Boolean
        get() = settingsWrapper.getIntForGlobal(Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    /**
     * This is true only for a metered Wi-Fi network; the metered check is skipped when the network
     * is not Wi-Fi.
     */
    override val isConnectedToMobileHotspot: Boolean
        get() = if (isWifiConnected) connectivityManager.isActiveNetworkMetered else false

    override val isDataNetworkConnected: Boolean
        get() = hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    override val isDunConnected: Boolean
        get() = hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)

    override val isMobileNetworkConnected: Boolean
        get() = hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

    /**
     * A network with NOT_ROAMING returns false at once. With no active network the capability
     * check gives false, so the answer falls back to TelephonyManager.isNetworkRoaming, which is
     * resolved from Koin on each call.
     */
    override val isRoaming : Boolean
        get() {
            val isNotRoaming = hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
            if (isNotRoaming) return false

            return get<TelephonyManager>().isNetworkRoaming
        }

    /**
     * Unlike isRoaming, this runs no telephony roaming check. Once NOT_ROAMING is absent, even
     * when there is no active network, the result depends only on whether data roaming is
     * disabled.
     */
    override val isRoamingAndDataRoamingOff : Boolean
        get() {
            val isNotRoaming = hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
            if (isNotRoaming) return false

            return telephonyManagerWrapper.isDataRoamingEnabled().not()
        }

    override val isWifiConnected: Boolean
        get() = hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}
