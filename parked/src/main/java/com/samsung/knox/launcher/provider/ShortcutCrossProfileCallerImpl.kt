/*
 * Forwards launcher shortcut requests to this app's own internal content provider through
 * ContentResolver.call, putting a user id in front of the provider authority. Adding, removing and
 * updating shortcuts and asking for the default launcher go to the user-0 provider. Only shortcut
 * listing goes to the provider of the id that ProfileIdHelper reports. Every request runs through
 * call, which logs an IllegalArgumentException and returns a null result instead.
 */
package com.samsung.knox.launcher.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.ProfileIdHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

@Suppress("MaxLineLength")
class ShortcutCrossProfileCallerImpl : KoinComponent, ShortcutCrossProfileCaller {
    private val tag = "ShortcutCrossProfileCallerImpl"

    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()
    private val profileIdHelper: ProfileIdHelper by inject()
    /**
     * Built once, on first use; the "0@" prefix sends the call to the provider as user 0,
     * whichever profile this code runs in.
     */
    private val ownerUri: Uri by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Uri.parse("content://0@" + context.packageName + ".internal.provider")
    }
    /**
     * Read from ProfileIdHelper once and kept, so later changes to the helper's value are not seen
     * here.
     */
    private val profileId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        profileIdHelper.profileId
    }
    private val profileUri: Uri by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Uri.parse("content://" + profileId + "@" + context.packageName + ".internal.provider")
    }

    override fun addShortcut(bundle: Bundle) {
        history.i(tag, "addShortcut($bundle)")
        // The returned Bundle is ignored; a failed call only leaves a history entry.
        call(
            ownerUri,
            "add_shortcut", null,
            bundle
        )
    }

    override fun removeShortcut(bundle: Bundle) {
        history.i(tag, "removeShortcut($bundle)")
        call(
            ownerUri,
            "remove_shortcut", null,
            bundle
        )
    }

    /**
     * Gives an empty string when the call fails or returns nothing, and also when the result lacks
     * EXTRA_PACKAGE_NAME.
     */
    override fun getDefaultLauncher(): String {
        val result = call(
            ownerUri,
            "getDefaultLauncher", null, null
        ) ?: return ""
        val packageName = result.getString("EXTRA_PACKAGE_NAME", "")
        history.i(tag, "getDefaultLauncher() - Default launcher[$packageName]")
        return packageName
    }

    override fun getShortcutList(bundle: Bundle) : Bundle {
        history.i(tag, "getShortcutList()")
        // Unlike the other requests, this one queries the profile's provider, and on failure it
        // returns a Bundle obtained from Koin rather than null.
        return call(
            profileUri,
            "GetShortcutList", null,
            bundle
        ) ?: get<Bundle>()
    }

    override fun updateShortcutView(bundle: Bundle) {
        history.i(tag, "updateShortcutView($bundle)")
        call(
            ownerUri,
            "update_shortcut_view", null,
            bundle
        )
    }

    override fun updateShortcuts() {
        history.i(tag, "updateShortcuts()")
        call(
            ownerUri,
            "update_shortcut", null, null
        )
    }

    /**
     * Only IllegalArgumentException is caught, so other exceptions from the resolver or the
     * provider reach the caller.
     */
    private fun call(uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? = try {
        context.contentResolver.call(uri, method, arg, extras)
    } catch (e: IllegalArgumentException) {
        history.e(tag, "call() - occur exception[" + e.message + "]")
        null
    }
}
