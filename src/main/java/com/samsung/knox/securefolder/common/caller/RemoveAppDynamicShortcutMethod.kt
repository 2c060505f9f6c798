/*
 * Handles a content provider call by asking the SecureFolderDynamicShortcut from the Koin root
 * scope to remove its dynamic shortcut. The arguments are ignored, and the reply is always an
 * empty Bundle.
 */
package com.samsung.knox.securefolder.common.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.util.SecureFolderDynamicShortcut
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent

@OptIn(KoinInternalApi::class)
class RemoveAppDynamicShortcutMethod : ContentProviderCallMethod, KoinComponent {

    /**
     * Looked up lazily, so Koin is only queried on the first call.
     */
    private val appDynamicShortcut: SecureFolderDynamicShortcut by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get(SecureFolderDynamicShortcut::class, null, null)
    }
    override fun call(arg: String, bundle: Bundle): Bundle {
        appDynamicShortcut.removeDynamicShortcut()
        return Bundle()
    }
}
