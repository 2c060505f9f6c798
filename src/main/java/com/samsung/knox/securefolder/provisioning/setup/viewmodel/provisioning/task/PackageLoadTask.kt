/*
 * Triggers a package load through a cross-profile caller and then reports success to the callback.
 * The userId argument is not used, and there is no path to onError, so any exception from
 * loadPackages propagates out of run.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageLoadTask(
    private val callback: ProvisioningTaskCallback
) :
    ProvisioningTask, KoinComponent {
    private val tag = "PackageLoadTask"

    private val history by inject<History>(qualifier = named("provisioningHistory"))
    private val packageLoaderCrossProfileCaller by inject<PackageLoaderCrossProfileCaller>()

    override suspend fun run(userId: Int) {
        history.i(tag, "run()")
        packageLoaderCrossProfileCaller.loadPackages()
        callback.onSuccess(this@PackageLoadTask)
    }

    /**
     * Overridden to settle the getKoin inherited from both supertypes, using ProvisioningTask's
     * implementation.
     */
    override fun getKoin(): Koin {
        return super<ProvisioningTask>.getKoin()
    }
}
