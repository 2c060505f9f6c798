/*
 * Creates the managed profile for the container and records its id in the shared creationParams.
 * run builds the list of system packages that should not be installed in the profile, then asks
 * the user manager to create the profile with that list. On success, the new id is written into
 * creationParams, the user is enabled and the id is passed to the callback. On failure, the Knox
 * provisioning state is set to failed before the callback's onError runs. Later tasks such as
 * CreateContainerInternalTask read creationParams.containerId, so this task must finish first.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import android.app.admin.DevicePolicyManager
import android.app.admin.IDevicePolicyManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CreateProfileTask(
    val creationParams: SfwContainerCreationParams,
    val callback: Callback
) :
    AbstractProvisioningTask(), KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))

    private val iDevicePolicyManager: IDevicePolicyManager by inject()
    private val sfwUserManagerWrapper: SfwUserManagerWrapper by inject()
    private val knoxContainerManager: SfwKnoxContainerManager by inject()

    override fun run(userId: Int) {
        history.d(tag, "run() : $userId")
        val disallowedSystemApps = getDisallowSystemApps()
        // -1 is the failure value, and an IllegalStateException is turned into it, so both
        // failures end in onCreateContainerFailed.
        val containerId: Int = try {
            sfwUserManagerWrapper.createProfileForUser(disallowedSystemApps.toTypedArray())
        } catch (e: IllegalStateException) {
            history.t(e)
            -1  // Profile cannot be created due to an error
        }
        if (containerId == -1)
            onCreateContainerFailed()
        else
            onCreateContainerSuccess(containerId)
    }

    private fun onCreateContainerSuccess(createdContainerId: Int) {
        history.d(tag, "onCreateContainerSuccess() : $createdContainerId")
        // Later steps read this field from the shared params, for example the admin uid lookup in
        // CreateContainerInternalTask.
        creationParams.containerId = createdContainerId
        sfwUserManagerWrapper.setUserEnabled(createdContainerId)
        callback.onSuccess(createdContainerId)
    }

    private fun onCreateContainerFailed() {
        history.e(tag, "onCreateContainerFailed() : received containerId(-1)")
        // The Bundle is injected only on this failure path and carries just the failed state.
        val bundle: Bundle by inject()
        bundle.putInt(
            SfwKnoxContainerManagerImpl.KEY_STATE,
            SfwKnoxContainerManagerImpl.PROV_STATE_FAILED
        )
        // The provisioning state is marked failed before the callback runs, so whatever the
        // callback does next already sees that state.
        knoxContainerManager.updateProvisioningState(bundle)
        callback.onError()
    }

    private fun getDisallowSystemApps(): List<String> {
        val disallowedPackages = mutableListOf<String>()
        // Queries the disallowed system apps for the admin component, user 0 and the
        // managed-profile provisioning action; the result may be null, and that case is handled
        // below.
        val disallowedSystemApps = iDevicePolicyManager.getDisallowedSystemApps(
            PackageNames.adminComponentName, 0,
            DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE
        )
        if (disallowedSystemApps != null) {
            disallowedPackages.addAll(disallowedSystemApps)
        }
        // Added in every case; if the query returns null, the list is just
        // ["com.samsung.android.forest"].
        disallowedPackages.add("com.samsung.android.forest")
        return disallowedPackages
    }
}
