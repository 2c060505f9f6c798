/*
 * Declares the operations behind container provisioning: starting creation with a callback that
 * receives the result, starting a data-moving service, broadcasting the creation result, and
 * checking organization ownership.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.content.Context
import android.os.Bundle

interface ProvisioningHelper {

    suspend fun startProvisioningController(resultCallback: ProvisioningHelperCallback)

    fun startBackupRestoreServiceToMoveData(context: Context, bundle: Bundle, containerId: Int)

    fun sendContainerCreationResultToCloud(context: Context, isSuccess: Boolean)

    fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean
}
