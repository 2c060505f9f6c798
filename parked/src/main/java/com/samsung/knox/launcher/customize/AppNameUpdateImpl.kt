/*
 * Renames the running app through the enterprise device manager wrapper, using the app's own
 * package name as the target. updateAppName logs the request to the launcher history, then makes
 * the call inside withContext on the IO dispatcher.
 */
package com.samsung.knox.launcher.customize

import android.content.Context
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.knox.SfwEnterpriseDeviceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlinx.coroutines.withContext

class AppNameUpdateImpl : AppNameUpdate, KoinComponent {
    private val tag = "AppNameUpdateImpl"

    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val sfwEnterpriseDeviceManager: SfwEnterpriseDeviceManager by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun updateAppName(name: String) {
        // withContext suspends the caller until the rename call returns, so the caller resumes
        // only after it finishes, back on its own dispatcher.
        withContext(dispatcherProvider.io) {
            history.d(tag, "updateAppName() - call to changeApplicationName(), name[$name]")
            // The name is passed through unchanged; no check is made here.
            sfwEnterpriseDeviceManager.changeApplicationName(context.packageName, name)
        }
    }
}
