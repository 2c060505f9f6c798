/*
 * Serves a content provider call that renames the app: it reads the "app_name" entry of the
 * incoming bundle and hands it to the injected AppNameUpdate.
 */
package com.samsung.knox.launcher.customize

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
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

    override fun call(arg: String, bundle: Bundle): Bundle {
        // The rename runs in the injected global scope, so call returns an empty Bundle at once
        // and the caller learns nothing of the rename's result or failure.
        coroutineScope.launch {
            updateAppName(bundle)
        }
        return Bundle()
    }

    private suspend fun updateAppName(bundle: Bundle) {
        history.d(tag, "updateAppName()")
        appNameUpdate.updateAppName(bundle.getString("app_name"))
    }
}
