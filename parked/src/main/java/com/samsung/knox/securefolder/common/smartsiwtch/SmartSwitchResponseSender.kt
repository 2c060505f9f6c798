/*
 * Declares the replies for backup, backup setup and restore (move) requests; every call except the
 * progress one takes the SmartSwitchRequest whose fields are copied into the reply.
 */
package com.samsung.knox.securefolder.common.smartsiwtch

interface SmartSwitchResponseSender {
    fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupSetupCancelled(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupSetupSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendExistSecureFolderForRestore(smartSwitchRequest: SmartSwitchRequest, status: Boolean)
    fun sendMoveFailed(smartSwitchRequest: SmartSwitchRequest)
    fun sendMoveProgress(processedItems: Int, totalItems: Int)
    fun sendMoveSuccess(smartSwitchRequest: SmartSwitchRequest)
}
