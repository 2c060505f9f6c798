/*
 * Declares the version-two replies, all success notices for backup, folder creation, data
 * preparation and restore, each answering one SmartSwitchRequest.
 */
package com.samsung.knox.securefolder.common.smartsiwtch

interface SmartSwitchV2ResponseSender {
    fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendContainerCreationSuccess(smartSwitchRequest: SmartSwitchRequest)
    fun sendDataPreparedResponse(smartSwitchRequest: SmartSwitchRequest)
    fun sendRestoreSuccess(smartSwitchRequest: SmartSwitchRequest)
}
