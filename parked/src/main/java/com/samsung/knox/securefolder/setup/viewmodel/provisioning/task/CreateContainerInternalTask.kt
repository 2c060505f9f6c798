/*
 * Creates the Knox container described by creationParams and reports the outcome through the
 * callback. run first looks up the admin package's uid inside the container and writes it into
 * creationParams, then passes those params to createContainerInternal. A result of 0 reports
 * success; any other code is logged to the provisioning history and reported as an error.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CreateContainerInternalTask(
    val creationParams: SfwContainerCreationParams,
    val callback: Callback
) :
    AbstractProvisioningTask() {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))

    private val sfwPmWrapper: SfwPmWrapper by inject()
    private val knoxContainerManager: SfwKnoxContainerManager by inject()

    override fun run(userId: Int) {
        // This has to come first, because the params handed to createContainerInternal must
        // already carry adminUid.
        updateAdminUid()
        val createContainerState = knoxContainerManager.createContainerInternal(creationParams)
        // Only 0 means success; any other code takes this branch, and that code appears in the
        // history message.
        if (createContainerState != 0) {
            history.e(
                tag,
                "Failed when calling KnoxContainerManager.createContainerInternal - " +
                        "Error code: $createContainerState"
            )
            callback.onError()
        } else {
            callback.onSuccess()
        }
    }

    private fun updateAdminUid() {
        // Reads creationParams.containerId, so that field must be set before run is called;
        // CreateProfileTask sets it when a profile is created.
        val packageUidAsUser = sfwPmWrapper.getPackageUidAsUser(
            creationParams.adminParam,
            creationParams.containerId
        )
        creationParams.adminUid = packageUidAsUser
    }
}
