/*
 * Handles a content-provider call by passing the incoming bundle to
 * shortcutUtil.updateShortcutView() inside a coroutine launched in the injected scope. It returns
 * an empty bundle without waiting for the update.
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

class UpdateShortcutViewMethod : ContentProviderCallMethod, KoinComponent {

    private val shortcutUtil: ShortcutUtil by inject()
    private val coroutineScope: CoroutineScope by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        // The bundle is captured by the coroutine and may be read after call has returned.
        coroutineScope.launch {
            shortcutUtil.updateShortcutView(bundle)
        }
        return Bundle()
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
