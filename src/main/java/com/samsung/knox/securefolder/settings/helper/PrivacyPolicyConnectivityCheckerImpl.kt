/*
 * Checks Wi-Fi, airplane mode, mobile data and roaming through ConnectivityUtil, prompts the user
 * with a dialog or toast when needed, then reports a NetworkConnectionStatus. The prompt and the
 * returned status are decided separately: a dialog may be shown, yet the result depends only on
 * isDataNetworkConnected.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context
import android.widget.Toast

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.NetworkConnectionStatus
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialog
import com.samsung.knox.securefolder.settings.helper.dialog.NetworkDialogType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyPolicyConnectivityCheckerImpl : PrivacyPolicyConnectivityChecker, KoinComponent {

    private val tag: String = "PrivacyPolicyConnectivityCheckerImpl"

    private val history by inject<History>(qualifier = named("applicationHistory"))

    private val connectivityUtil by inject<ConnectivityUtil>()

    private val networkDialog by inject<NetworkDialog>()

    override fun checkNetworkConnection(context: Context): NetworkConnectionStatus {
        // Branch order matters: Wi-Fi is checked first, so airplane mode with Wi-Fi on shows
        // nothing, and airplane mode is checked before mobile data.
        if (connectivityUtil.isWifiConnected) {
            history.d(tag, "checkNetworkConnection - it is Wifi connected")
        } else if (connectivityUtil.isAirplaneMode) {
            networkDialog.showDialog(context, NetworkDialogType.AirplaneModeDialog)
        } else if (connectivityUtil.isMobileNetworkConnected) {
            // A mobile connection only produces UI when roaming; otherwise this branch does
            // nothing visible.
            showRoamingToast(context)
        } else {
            networkDialog.showDialog(context, NetworkDialogType.MobileDataDialog)
        }

        // Status comes from a separate check, not from the branch taken above.
        return if (!connectivityUtil.isDataNetworkConnected) {
            history.w(tag, "checkNetworkConnection() - isDataNetworkConnected() return false")
            NetworkConnectionStatus.NO_CONNECTED_NETWORK

        } else {
            NetworkConnectionStatus.CONNECTED_NETWORK
        }
    }

    private fun showRoamingToast(context: Context) {
        if (!connectivityUtil.isRoaming) {
            return
        }

        history.d(tag, "showRoamingToast - roaming")
        Toast.makeText(
            context,
            R.string.no_network_connection_data_roaming_disabled,
            Toast.LENGTH_LONG
        ).show()
    }
}
