/*
 * Declares the callbacks that report Smart Switch backup, setup and restore outcomes, a Secure
 * Folder existence check, and restore item progress back to the requester.
 */
package com.samsung.knox.securefolder.common.smartswitch

interface SmartSwitchResponseSender {

    fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupSetupSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupSetupCancelled(smartSwitchRequest: SmartSwitchRequest)
    fun sendExistSecureFolderForRestore(
        smartSwitchRequest: SmartSwitchRequest,
        existSecureFolder: Boolean
    )

    fun sendMoveSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendMoveFailed(smartSwitchRequest: SmartSwitchRequest)
    /**
     * Takes counts only and no request, unlike the other callbacks.
     */
    fun sendMoveProgress(progress: Int, total: Int)

}
