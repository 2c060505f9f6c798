/*
 * Forwards icon and name updates to the same app's internal provider running as the main user.
 * Both updates go through one call helper, and each reports true only when the provider returns a
 * non-null Bundle.
 */
package com.samsung.knox.securefolder.launcher.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeCrossProfileCallerImpl : KoinComponent, CustomizeCrossProfileCaller {
    private val tag = CustomizeCrossProfileCallerImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()

    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }
    private val mainUserUri: Uri by lazy {
        Uri.parse("${ContentResolver.SCHEME_CONTENT}://${mainUserId}@${context.packageName}.internal.provider")
    }

    private fun call(uri: Uri, method: String, arg: String?, extras: Bundle?) : Bundle? {
        try {
            return context.contentResolver.call(uri, method, arg, extras)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[${e.message}]")
        }
        return null
    }

    override fun updateIcon(bundle: Bundle): Boolean {
        history.d(tag, "updateIcon()")
        return call(mainUserUri, "AppIconUpdateMethod", null, bundle) != null
    }

    override fun updateName(bundle: Bundle): Boolean {
        history.d(tag, "updateName()")
        return call(mainUserUri, "AppNameUpdateMethod", null, bundle) != null
    }
}
