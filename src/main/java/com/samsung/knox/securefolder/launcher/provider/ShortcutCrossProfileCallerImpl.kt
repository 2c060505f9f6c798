/*
 * Forwards shortcut and launcher requests to this package's own internal content provider in
 * another user by calling ContentResolver.call on an authority prefixed with that user's id. Most
 * operations go to the main user; only getShortcutList goes to the Secure Folder user.
 * Dependencies come from the global Koin container, and both user ids are resolved lazily, the
 * first time a URI is built. A failed provider call is logged and yields null, which the query
 * methods turn into default values.
 */
package com.samsung.knox.securefolder.launcher.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class ShortcutCrossProfileCallerImpl constructor() : KoinComponent,
    ShortcutCrossProfileCaller {

    private val tag = "ShortcutCrossProfileCallerImpl"

    private val history by inject<History>(named("launcherHistory"))
    private val context by inject<Context>()
    /**
     * Both user ids are read once through UserManagerWrapper and cached, so a change of user ids
     * later in the process is not picked up.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    private val secureFolderId by lazy { get<UserManagerWrapper>().secureFolderId }

    /**
     * Returning the global Koin instance makes every inject and get in this class resolve from the
     * application-wide container.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    // Internal provider of this package, addressed in the main user
    private val mainUserUri by lazy {
        Uri.parse(
            ContentResolver.SCHEME_CONTENT + "://" + mainUserId +
                    "@" + context.packageName + ".internal.provider"
        )
    }

    // Internal provider of this package, addressed in the Secure Folder user
    private val profileUri by lazy {
        Uri.parse(
            ContentResolver.SCHEME_CONTENT + "://" + secureFolderId +
                    "@" + context.packageName + ".internal.provider"
        )
    }

    /**
     * Returns null either when the provider returns nothing or when the call throws
     * IllegalArgumentException, which is only logged; any other exception reaches the caller.
     */
    private fun call(uri: Uri, method: String, arg: String? = null, extras: Bundle?): Bundle? {
        var bundle : Bundle? = null
        try {
            bundle = context.contentResolver.call(uri, method, arg, extras)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[${e.message}]")
        }
        return bundle
    }

    override fun addShortcut(bundle: Bundle) {
        history.i(tag, "addShortcut($bundle)")
        // The add, remove and update methods ignore the returned Bundle, so a failed call is
        // visible only in the history log.
        call(uri = mainUserUri, method = "add_shortcut", extras = bundle)
    }

    override fun removeShortcut(bundle: Bundle) {
        history.i(tag, "removeShortcut($bundle)")
        call(uri = mainUserUri, method = "remove_shortcut", extras = bundle)
    }

    override fun updateShortcutView(bundle: Bundle) {
        history.i(tag, "updateShortcutView($bundle)")
        call(uri = mainUserUri, method = "update_shortcut_view", extras = bundle)
    }

    override fun updateShortcuts() {
        history.i(tag, "updateShortcuts()")
        call(uri = mainUserUri, method = "update_shortcut", extras = null)
    }

    override fun getDefaultLauncher(): String {
        // A failed call and a reply without EXTRA_PACKAGE_NAME both give "", so callers cannot
        // tell the two apart.
        val result = call(uri = mainUserUri, method = "getDefaultLauncher", extras = null) ?: return ""
        val defaultLauncher: String = result.getString("EXTRA_PACKAGE_NAME", "")
        history.i(tag, "getDefaultLauncher() - Default launcher[$defaultLauncher]")
        return defaultLauncher
    }

    override fun getShortcutList(bundle: Bundle): Bundle {
        history.i(tag, "getShortcutList()")
        // When the Secure Folder provider returns nothing, a Bundle from Koin is returned instead,
        // so callers never get null.
        return (call(uri = profileUri, method = "GetShortcutList", extras = bundle)
            ?: get<Bundle>())
    }
}
