/*
 * Asks the app's internal provider running as the main user to handle "RequestTileListeningState",
 * sending it through ContentResolver.call. The target URI puts the main user id in front of the
 * authority, and both the id and the URI are built lazily on the first request. An
 * IllegalArgumentException from the call is logged and swallowed, so an undeliverable request ends
 * quietly.
 */
package com.samsung.knox.securefolder.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Calls the main user's provider to request the tile listening state.
 */
class SecureFolderTileCrossProfileCallerImpl: TileCrossProfileCaller, KoinComponent {
    private val tag = SecureFolderTileCrossProfileCallerImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val mainUserId by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }
    private val mainUserUri by lazy {
        Uri.parse("content://$mainUserId@${context.packageName}.internal.provider")
    }

    /**
     * Returns the provider's Bundle, or null when the resolver throws IllegalArgumentException;
     * other exceptions propagate.
     */
    private fun call(uri: Uri, method: String, arg: String?, bundle: Bundle?): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, bundle)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    override fun requestTileListeningState() {
        history.d(tag, "requestListeningState()")
        // The result is ignored; on the provider side, the method name is forwarded to
        // ProviderCallHelper.
        call(mainUserUri, "RequestTileListeningState", null, null)
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
