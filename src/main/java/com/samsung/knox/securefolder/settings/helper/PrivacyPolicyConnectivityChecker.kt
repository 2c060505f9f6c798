/*
 * Declares how to check network reachability from a Context and report a NetworkConnectionStatus.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context

import com.samsung.knox.securefolder.settings.constant.NetworkConnectionStatus

interface PrivacyPolicyConnectivityChecker {

    fun checkNetworkConnection(context: Context): NetworkConnectionStatus
}
