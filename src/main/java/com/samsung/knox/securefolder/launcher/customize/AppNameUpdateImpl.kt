/*
 * Renames the app's own package, taken from the injected Context, through
 * SfwEnterpriseDeviceManager.changeApplicationName, after logging the requested name to the
 * launcher history. Unlike AppIconUpdateImpl, no package is passed in, so only the context's
 * package is targeted.
 */
package com.samsung.knox.securefolder.launcher.customize

import android.content.Context
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppNameUpdateImpl : AppNameUpdate, KoinComponent {
    private val tag: String = AppNameUpdateImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val sfwEnterpriseDeviceManager: SfwEnterpriseDeviceManager by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * The manager call runs on the injected IO dispatcher rather than the caller's; the name is
     * passed on exactly as given.
     */
    override suspend fun updateAppName(name: String): Unit = withContext(dispatcherProvider.io) {
        history.i(tag, "updateAppName() - call to changeApplicationName(), name[$name]")
        sfwEnterpriseDeviceManager.changeApplicationName(context.packageName, name)
    }
}
