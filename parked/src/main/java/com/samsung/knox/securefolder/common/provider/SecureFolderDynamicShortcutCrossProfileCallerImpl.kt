/*
 * Asks a content provider in user 0 to add or remove this app's dynamic shortcut by calling a
 * named provider method through the ContentResolver. Both overrides log the request, then pass a
 * fixed method name with no argument or extras to call(). Any Bundle the provider returns is
 * ignored.
 */
package com.samsung.knox.securefolder.common.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.AppDynamicShortcutCrossProfileCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderDynamicShortcutCrossProfileCallerImpl: AppDynamicShortcutCrossProfileCaller, KoinComponent {

    private val tag = "SecureFolderDynamicShortcutCrossProfileCallerImpl"

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()

    /**
     * The "0@" user prefix in the authority addresses user 0's instance of this package's internal
     * provider; it is built lazily, so the injected context is only read on first use.
     */
    private val ownerUri: Uri by lazy {
        "content://0@${context.packageName}.internal.provider".toUri()
    }

    /**
     * Returns the provider's Bundle, or null after logging when the call throws
     * IllegalArgumentException; any other exception reaches the caller.
     */
    private fun call(uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, extras)
        } catch (e: IllegalArgumentException) {
            history.i(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    override fun addAppDynamicShortcut() {
        history.i(tag, "addAppDynamicShortcut()")
        call(
            uri = ownerUri,
            method = "add_app_dynamic_shortcut",
            arg = null,
            extras = null
        )
    }

    override fun removeAppDynamicShortcut() {
        history.i(tag, "removeAppDynamicShortcut()")
        call(
            uri = ownerUri,
            method = "remove_app_dynamic_shortcut",
            arg = null,
            extras = null
        )
    }
}
