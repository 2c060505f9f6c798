/*
 * Handles a content provider call by asking the SecureFolderDynamicShortcut held in the Koin root
 * scope to add its dynamic shortcut. Both arg and bundle are ignored, and an empty Bundle is
 * always returned.
 */
package com.samsung.knox.securefolder.common.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.util.SecureFolderDynamicShortcut
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent

@OptIn(KoinInternalApi::class)
class AddAppDynamicShortcutMethod: ContentProviderCallMethod, KoinComponent {

    /**
     * Resolved without qualifier or parameters, on the first call only.
     */
    private val secureFolderDynamicShortcut: SecureFolderDynamicShortcut by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get(SecureFolderDynamicShortcut::class, null, null)
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        secureFolderDynamicShortcut.addDynamicShortcut()
        return Bundle()
    }
}
