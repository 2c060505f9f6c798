/*
 * Contract that checks network reachability, given a Context that implementations may use to show
 * UI, and returns a status.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import com.samsung.knox.settings.securefolder.constant.NetworkConnectionStatus

interface PrivacyPolicyConnectivityChecker {
    fun checkNetworkConnection(context: Context): NetworkConnectionStatus
}
