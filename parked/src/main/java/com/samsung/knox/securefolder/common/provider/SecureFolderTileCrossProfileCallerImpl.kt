/*
 * Sends the "RequestTileListeningState" method to the app's internal content provider running as
 * user 0, the owner. It uses the same lazy context and URI setup and the same call helper as the
 * main cross-profile caller, but it logs to the "launcherHistory" history. An
 * IllegalArgumentException from the provider is logged and the request then ends without a result.
 */
package com.samsung.knox.securefolder.common.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.TileCrossProfileCaller
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SecureFolderTileCrossProfileCallerImpl :
    TileCrossProfileCaller,
    KoinComponent {
    private val tag = "SecureFolderTileCrossProfileCallerImpl"
    private val history by lazy { getKoin().get<History>(named("launcherHistory")) }
    private val context by lazy { getKoin().get<Context>() }

    private val ownerUri by lazy { Uri.parse("content://0@${context.packageName}.internal.provider") }

    /**
     * Returns the provider's reply, or null after logging an IllegalArgumentException. The only
     * caller ignores the result, so a failure shows up only in the history log.
     */
    private fun call(
        uri: Uri,
        method: String,
        arg: String?,
        bundle: Bundle?
    ): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, bundle)
        } catch (e: IllegalArgumentException) {
            history.d(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    override fun requestTileListeningState() {
        history.d(tag, "requestListeningState()")
        call(ownerUri, "RequestTileListeningState", null, null)
    }
}
