/*
 * Disables two Secure Folder components as one provisioning step: a settings search provider for
 * the given user, and the home activity for user 0. run moves the work onto the IO dispatcher,
 * does both disables in order, then reports success to the callback. Its helpers are resolved
 * through Koin injection.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DisableProviderTask(private val callback: ProvisioningTaskCallback)
    : ProvisioningTask, KoinComponent {

    private val tag = this::class.java.simpleName
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * onSuccess comes only after both disable calls return, so an exception from either one skips
     * the success callback.
     */
    override suspend fun run(userId: Int) {
        withContext(dispatcherProvider.io) {
            history.d(tag, "run()")

            disableSettingSearchIndexablesProvider(userId)
            disableHomeActivityComponent()

            callback.onSuccess(this@DisableProviderTask)
        }
    }

    /**
     * Uses the passed userId, while the home activity below targets a fixed user.
     */
    private fun disableSettingSearchIndexablesProvider(userId: Int) {
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.provider.SettingSearchIndexablesProvider",
            userId
        )
    }

    private fun disableHomeActivityComponent() {
        // The home activity is always disabled for the owner user (id 0)
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
            0
        )
    }
}
