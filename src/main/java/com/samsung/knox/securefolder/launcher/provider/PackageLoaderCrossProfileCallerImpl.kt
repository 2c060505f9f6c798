/*
 * Asks the Secure Folder profile's copy of this app to load its packages through a
 * content-provider call. The profile's user id is looked up once and built into a lazily created
 * provider URI. Calls that throw IllegalArgumentException are logged and dropped.
 */
package com.samsung.knox.securefolder.launcher.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageLoaderCrossProfileCallerImpl : KoinComponent, PackageLoaderCrossProfileCaller {
    private val tag = PackageLoaderCrossProfileCallerImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    // The callback receives the resolved id and does nothing with it
    private val secureFolderId: Int by lazy { personaManagerUtil.getSecureFolderId { } }
    /**
     * The id before the @ sends the call to the provider in the Secure Folder user rather than the
     * current one.
     */
    private val profileUri: Uri by lazy {
        Uri.parse("${ContentResolver.SCHEME_CONTENT}://${secureFolderId}@${context.packageName}.internal.provider")
    }

    private fun call(uri: Uri, method: String, arg: String?, extras: Bundle?) : Bundle? {
        try {
            return context.contentResolver.call(uri, method, arg, extras)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[${e.message}]")
        }
        return null
    }

    override fun loadPackages() {
        history.d(tag, "loadPackages()")
        // The returned Bundle is discarded, so callers cannot tell whether the request reached the
        // profile.
        call(profileUri, "loadPackages", null, null)
    }
}
