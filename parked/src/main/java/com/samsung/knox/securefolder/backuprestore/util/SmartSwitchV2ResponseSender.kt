/*
 * Declares the V2 response calls for backup, restore, data-preparation and container-creation
 * outcomes. Each call takes the SmartSwitchRequest it answers; none takes progress counts.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest

interface SmartSwitchV2ResponseSender {

    fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest)

    fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest)

    fun sendRestoreSuccess(smartSwitchRequest: SmartSwitchRequest)

    fun sendRestoreFailed(smartSwitchRequest: SmartSwitchRequest)

    fun sendDataPreparedResponse(smartSwitchRequest: SmartSwitchRequest)

    fun sendContainerCreationSuccess(smartSwitchRequest: SmartSwitchRequest)
}
