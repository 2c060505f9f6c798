/*
 * Declares the callbacks that report Smart Switch backup, restore and move setup, success, failure
 * and cancellation, each tied to the SmartSwitchRequest it answers.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest

internal interface SmartSwitchResponseSender {
    fun sendBackupSetupSuccess(smartSwitchRequest: SmartSwitchRequest)
    /**
     * existSecureFolder reports whether a Secure Folder already exists when a restore is
     * requested.
     */
    fun sendExistSecureFolderForRestore(smartSwitchRequest: SmartSwitchRequest, existSecureFolder: Boolean)
    fun sendBackupSetupCancelled(smartSwitchRequest: SmartSwitchRequest)
    /**
     * Progress callbacks take no request, only a progress count measured against a total.
     */
    fun sendBackupProgress(progress: Int, total: Int)
    fun sendMoveProgress(progress: Int, total: Int)
    fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest)
    fun sendBackupCancelled(smartSwitchRequest: SmartSwitchRequest)
    fun sendMoveFailed(smartSwitchRequest: SmartSwitchRequest)
    fun sendMoveSuccess(smartSwitchRequest: SmartSwitchRequest)
}
