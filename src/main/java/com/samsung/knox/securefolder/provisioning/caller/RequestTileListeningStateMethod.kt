/*
 * Handles a content-provider call by asking the system to request a listening state for one fixed
 * quick settings tile. The call reads neither arg nor bundle and returns an empty bundle after
 * logging to the provisioning history.
 */
package com.samsung.knox.securefolder.provisioning.caller

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.service.quicksettings.TileService
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RequestTileListeningStateMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = "RequestTileListeningStateMethod"
    private val context by inject<Context>()
    private val history by inject<History>(named("provisioningHistory"))
    /**
     * The component name is built once, on first use, and reused for every later call.
     */
    private val tileService by lazy {
        val packageName = "com.samsung.knox.securefolder"
        val className = "com.samsung.knox.securefolder.switcher.SecureFolderTile"
        ComponentName(packageName, className)
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // The tile is named by package and class, so this request targets that tile component
        // only.
        TileService.requestListeningState(context, tileService)
        return Bundle()
    }
}
