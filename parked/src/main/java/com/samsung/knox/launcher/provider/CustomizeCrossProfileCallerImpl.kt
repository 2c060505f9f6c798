/*
 * Forwards icon and name updates to an internal content provider through ContentResolver.call.
 * Each update names a provider method and passes the caller's Bundle unchanged. A call counts as
 * successful when the provider returns a non-null Bundle. Dependencies come from the global Koin
 * context.
 */
package com.samsung.knox.launcher.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class CustomizeCrossProfileCallerImpl: CustomizeCrossProfileCaller, KoinComponent {

    private val tag = CustomizeCrossProfileCallerImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    /**
     * The template inserts the constant 0, so the authority is always
     * "0@<package>.internal.provider", whatever profile this runs in. It is built once, on first
     * use.
     */
    private val ownerUri: Uri by lazy {
        Uri.parse("content://${0}@${context.packageName}.internal.provider")
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun updateIcon(bundle: Bundle): Boolean {
        history.d(tag, "updateIcon()")
        // Returns false both when the provider returns null and when call() catches an
        // IllegalArgumentException.
        return call(ownerUri, "AppIconUpdateMethod", null, bundle) != null
    }

    override fun updateName(bundle: Bundle): Boolean {
        history.d(tag, "updateName()")
        return call(ownerUri, "AppNameUpdateMethod", null, bundle) != null
    }

    /**
     * Only IllegalArgumentException is caught and logged as null. Any other exception thrown by
     * the resolver reaches the caller.
     */
    private fun call(uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, extras)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[" + e.message + "]")
            null
        }
    }
}
