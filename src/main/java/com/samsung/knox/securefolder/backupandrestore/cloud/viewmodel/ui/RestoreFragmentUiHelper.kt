/*
 * Declares the restore screen's description summary and its three network-status notices.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

interface RestoreFragmentUiHelper {
    val prefRestoreDescriptionSummaryString: String

    fun showConnectedToMobileHotSpot()

    fun showRoamingAndDataRoamingOff()

    fun showDisconnectedNetworkToast()
}
