/*
 * Asks the content provider of the current profile to load packages, using a URI built from that
 * profile's id. The profile id and the URI are each computed once, on first use, and cached.
 * Provider failures of the IllegalArgumentException kind are logged to the launcher history
 * instead of thrown.
 */
package com.samsung.knox.launcher.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.common.util.device.ProfileIdHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class PackageLoaderCrossProfileCallerImpl: KoinComponent,
    PackageLoaderCrossProfileCaller {

    private val tag = PackageLoaderCrossProfileCallerImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val profileIdHelper: ProfileIdHelper by inject()

    /**
     * Read from ProfileIdHelper only on first access, so later changes to the helper's value are
     * not seen here.
     */
    private val profileId: Int by lazy { profileIdHelper.profileId }
    private val profileUri: Uri by lazy {
        Uri.parse("content://${profileId}@${context.packageName}.internal.provider")
    }

    override fun getKoin(): Koin = GlobalContext.get()


    override fun loadPackages() {
        history.d(tag, "loadPackages()")
        // The returned Bundle is discarded, so a failed call is visible only through the error
        // entry that call() writes to history.
        call(profileUri, "loadPackages", null, null)
    }

    private fun call(uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, extras)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[" + e.message + "]")
            null
        }
    }
}
