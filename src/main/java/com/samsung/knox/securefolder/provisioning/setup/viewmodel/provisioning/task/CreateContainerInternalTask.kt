/*
 * This task creates the Secure Folder container as one provisioning task. On the IO dispatcher it
 * first writes the admin package's uid into the creation parameters, then passes those parameters
 * to createContainerInternal. It reports the result through the supplied callback.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CreateContainerInternalTask(val creationParams: SfwContainerCreationParams,
                                  val callback: ProvisioningTaskCallback) : ProvisioningTask {
    private val tag = CreateContainerInternalTask::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"), LazyThreadSafetyMode.SYNCHRONIZED)

    private val packageManagerWrapper by inject<PackageManagerWrapper>(null, LazyThreadSafetyMode.SYNCHRONIZED)
    private val knoxContainerManager by inject<SfwKnoxContainerManager>(null, LazyThreadSafetyMode.SYNCHRONIZED)
    private val dispatcherProvider by inject<DispatcherProvider>(null, LazyThreadSafetyMode.SYNCHRONIZED)

    private fun updateAdminUid() {
        val adminParam = creationParams.getAdminParam()
        // The uid is looked up for the admin package as installed under the container id taken
        // from the same parameters.
        val uid = packageManagerWrapper.getPackageUidAsUser(adminParam, creationParams.getContainerId())
        creationParams.setAdminUid(uid)
    }

    override suspend fun run(userId: Int) {
        withContext(dispatcherProvider.io) {
            // This must run before the create call so the parameters carry the admin uid when
            // createContainerInternal reads them.
            updateAdminUid()
            val retVal = knoxContainerManager.createContainerInternal(creationParams)
            // Any nonzero return is treated as an error code. The code is only logged, and onError
            // receives no details.
            if (retVal != 0) {
                history.e(tag, "Failed when calling KnoxContainerManager.createContainerInternal - Error code: $retVal")
                callback.onError()
            } else {
                callback.onSuccess(this@CreateContainerInternalTask)
            }
        }
    }
}
