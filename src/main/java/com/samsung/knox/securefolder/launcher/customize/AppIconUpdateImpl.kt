/*
 * Applies icon bytes to the package given at construction by handing them to
 * SfwEnterpriseDeviceManager.changeApplicationIcon, after logging the byte count to the launcher
 * history. Koin supplies the history, manager and dispatchers on first use.
 */
package com.samsung.knox.securefolder.launcher.customize

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * packageName is whatever the creator supplies, so this can target a package other than the
 * running app's own.
 */
class AppIconUpdateImpl(
    val packageName: String
) : AppIconUpdate, KoinComponent {
    private val tag: String = AppIconUpdateImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val sfwEnterpriseDeviceManager: SfwEnterpriseDeviceManager by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * withContext moves the manager call onto the injected IO dispatcher; a null icon is passed
     * through unchanged and is logged as size[null].
     */
    override suspend fun updateIcon(icon: ByteArray?): Unit = withContext(dispatcherProvider.io) {

        history.i(tag, "updateIcon() - call to changeApplicationIcon(), icon size[${icon?.size}]")
        sfwEnterpriseDeviceManager.changeApplicationIcon(packageName, icon)
    }
}
