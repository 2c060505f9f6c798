/*
 * Handles a content-provider call by launching shortcutUtil.updateShortcuts() in the injected
 * coroutine scope. It returns an empty bundle at once and ignores both arg and the incoming
 * bundle.
 */
package com.samsung.knox.securefolder.launcher.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class UpdateShortcutMethod : ContentProviderCallMethod, KoinComponent {

    private val shortcutUtil: ShortcutUtil by inject()
    private val coroutineScope: CoroutineScope by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        // This is fire and forget: the result is not awaited, and an update failure does not reach
        // the caller.
        coroutineScope.launch {
            shortcutUtil.updateShortcuts()
        }
        return Bundle()
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
