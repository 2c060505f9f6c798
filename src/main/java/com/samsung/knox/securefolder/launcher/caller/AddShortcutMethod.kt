/*
 * Handles a content-provider call by asking ShortcutUtil to pin a shortcut described by the
 * caller's bundle, launched in an injected coroutine scope so the call itself does not wait.
 */
package com.samsung.knox.securefolder.launcher.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AddShortcutMethod : ContentProviderCallMethod,
    KoinComponent {
    private val shortcutUtil: ShortcutUtil by inject()
    private val coroutineScope: CoroutineScope by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        coroutineScope.launch {
            shortcutUtil.requestPinShortcut(bundle)
        }
        // An empty Bundle comes back before the pin request finishes, so the caller never sees its
        // outcome.
        return Bundle()
    }
}
