/*
 * Handles a content-provider call by reading the "app_icon" byte array from the incoming Bundle
 * and forwarding it to the injected AppIconUpdate. The update is launched on the global coroutine
 * scope, so call returns an empty Bundle before the icon is applied, and the caller gets no result
 * or error from it.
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

class AppIconUpdateMethod : ContentProviderCallMethod, KoinComponent {
    private val tag: String = AppIconUpdateMethod::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))
    private val appIconUpdate: AppIconUpdate by inject()
    private val coroutineScope: CoroutineScope by inject(named("global"))

    private fun getBitmapData(bundle: Bundle): ByteArray? {
        // Bundle.getByteArray returns null when the key is missing or holds another type, and that
        // null is forwarded as is.
        val data = bundle.getByteArray("app_icon")
        return data
    }

    private suspend fun updateIcon(bundle: Bundle) {
        history.d(tag, "updateIcon()")
        val iconData = getBitmapData(bundle)
        appIconUpdate.updateIcon(iconData)
    }

    /**
     * arg is not read; only the bundle matters.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        coroutineScope.launch {
            updateIcon(bundle)
        }
        return Bundle()
    }
}
