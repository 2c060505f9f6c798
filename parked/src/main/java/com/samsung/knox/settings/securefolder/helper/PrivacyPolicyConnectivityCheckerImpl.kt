/*
 * Checks connectivity in two stages. First it shows the user a hint chosen from the current
 * network state, then it returns a status based only on isDataNetworkConnected. The dialog or
 * toast never changes the returned value.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import android.widget.Toast
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.NetworkConnectionStatus
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialog
import com.samsung.knox.settings.securefolder.helper.dialog.NetworkDialogType
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class PrivacyPolicyConnectivityCheckerImpl : PrivacyPolicyConnectivityChecker, KoinComponent {
    private val tag = "PrivacyPolicyConnectivityCheckerImpl"

    private val history: History by lazy { inject<History>(named("applicationHistory")).value }

    private val connectivityUtil: ConnectivityUtil by lazy { inject<ConnectivityUtil>().value }

    private val networkDialog: NetworkDialog by lazy { inject<NetworkDialog>().value }

    private fun showRoamingToast(context: Context) {
        // Shows a toast only while roaming. A mobile connection without roaming shows nothing.
        if (!connectivityUtil.isRoaming()) return
        history.d(tag, "showRoamingToast - roaming")
        Toast.makeText(context, R.string.no_network_connection_data_roaming_disabled, Toast.LENGTH_LONG).show()
    }

    override fun checkNetworkConnection(context: Context): NetworkConnectionStatus {
        // The branches are tested in order and only the first match runs. Because Wi-Fi is checked
        // before airplane mode, a device with Wi-Fi on in airplane mode gets a log line and no
        // dialog.
        when {
            connectivityUtil.isWifiConnected() -> history.d(tag, "checkNetworkConnection - it is Wifi connected")

            connectivityUtil.isAirplaneMode() -> networkDialog.showDialog(context, NetworkDialogType.AirplaneModeDialog)

            connectivityUtil.isMobileNetworkConnected() -> showRoamingToast(context)

            else -> networkDialog.showDialog(context, NetworkDialogType.MobileDataDialog)
        }

        // The result does not depend on which branch ran. For example, if Wi-Fi is connected but
        // isDataNetworkConnected returns false, the method logs a warning and returns
        // NO_CONNECTED_NETWORK.
        return if (connectivityUtil.isDataNetworkConnected()) {
            NetworkConnectionStatus.CONNECTED_NETWORK
        } else {
            history.w(tag, "checkNetworkConnection() - isDataNetworkConnected() return false")
            NetworkConnectionStatus.NO_CONNECTED_NETWORK
        }
    }
}
