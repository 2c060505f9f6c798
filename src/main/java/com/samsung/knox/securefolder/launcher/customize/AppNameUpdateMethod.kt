/*
 * Handles a provider call that renames the app: call() launches work on the injected global scope,
 * which passes the bundle's "app_name" to AppNameUpdate.
 */
package com.samsung.knox.securefolder.launcher.customize

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppNameUpdateMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = "AppNameUpdateMethod"
    private val history: History by inject(named("launcherHistory"))
    private val appNameUpdate: AppNameUpdate by inject()
    private val coroutineScope: CoroutineScope by inject(named("global"))

    private suspend fun updateAppName(bundle: Bundle) {
        history.d(tag, "updateAppName()")
        // getString gives null when "app_name" is absent, and that null is passed on unchanged.
        appNameUpdate.updateAppName(bundle.getString("app_name"))
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        coroutineScope.launch {
            updateAppName(bundle)
        }
        // Returns before the coroutine runs, so the empty Bundle says nothing about the update's
        // outcome.
        return Bundle()
    }
}
