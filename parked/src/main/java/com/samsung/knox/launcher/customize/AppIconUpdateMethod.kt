/*
 * Handles a content provider call by launching a coroutine in the "global" scope that reads the
 * "app_icon" byte array from the bundle and passes it to the injected AppIconUpdate.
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

/**
 * ContentProvider call 을 통해 어플리케이션의 아이콘을 변경해주는 클래스.
 */
class AppIconUpdateMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = this::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val appIconUpdate: AppIconUpdate by inject()

    private val coroutineScope: CoroutineScope by inject(named("global"))

    private fun getBitmapData(args: Bundle): ByteArray? {
        // A bundle without this key gives null, which is forwarded unchanged.
        return args.getByteArray("app_icon")
    }

    private suspend fun updateIcon(args: Bundle) {
        history.d(tag, "updateIcon()")
        appIconUpdate.updateIcon(getBitmapData(args))
    }

    /**
     * Returns an empty Bundle at once, before the launched update finishes; the arg string is not
     * used.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        coroutineScope.launch {
            updateIcon(bundle)
        }
        return Bundle()
    }
}
