/*
 * Disables two Secure Folder components through PackageManagerHelper as one provisioning step. run
 * switches to the IO dispatcher and disables the settings search provider for the given user, then
 * the home activity for the main user. In headless system user mode each component is also
 * disabled for user 0. It then reports success to the callback. The main user id and the mode flag
 * come from UserManagerWrapper and are shared by both disable helpers.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlinx.coroutines.withContext

class UpdateProviderTask(private val callback: ProvisioningTaskCallback) : ProvisioningTask, KoinComponent {
    private val tag = "UpdateProviderTask"
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Both values are looked up from Koin on first access, during run, and then reused, so the
     * headless flag is fetched once even though both helpers read it.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }
    private val isHeadlessSystemUserMode: Boolean by lazy {
        getKoin().get<UserManagerWrapper>().isHeadlessSystemUserMode()
    }

    // Disables the home activity for the main user, and also for the system user in headless system user mode.
    private fun disableHomeActivityComponent() {
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
            mainUserId
        )
        if (isHeadlessSystemUserMode) {
            packageManagerHelper.disableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
                0
            )
        }
    }

    // Disables the settings search provider for the given user, and also for the system user in headless system user mode.
    private fun disableSettingSearchIndexablesProvider(userId: Int) {
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.provider.SettingSearchIndexablesProvider",
            userId
        )
        if (isHeadlessSystemUserMode) {
            packageManagerHelper.disableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.provider.SettingSearchIndexablesProvider",
                0
            )
        }
    }

    /**
     * Steps run in order, provider first and home activity second; onSuccess is reached only if
     * both calls return normally, otherwise their exception leaves run.
     */
    override suspend fun run(userId: Int) = withContext(dispatcherProvider.io) {
        history.d(tag, "run()")
        // Uses the passed userId, whereas the home activity is always disabled for mainUserId.
        disableSettingSearchIndexablesProvider(userId)
        disableHomeActivityComponent()

        // The label is needed because plain this inside withContext refers to the coroutine scope,
        // not the task.
        callback.onSuccess(this@UpdateProviderTask)
    }
}
