/*
 * Bridges the launcher's shortcut operations to other components obtained through Koin. Adding,
 * removing and refreshing home-screen shortcuts mostly turn an Item into a Bundle and hand it to
 * the cross-profile caller, usually on the IO dispatcher. Removal depends on the default launcher:
 * when its package matches the string in isSamsungLauncherDefault, a removal Bundle goes through
 * the cross-profile caller. Otherwise the enterprise wrapper deletes the shortcut by package and
 * activity. Pin and view-update requests unpack a Shortcut parcelable from a Bundle and pass its
 * ShortcutInfo to ShortcutManagerHelper.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.os.Bundle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.launcher.provider.ShortcutCrossProfileCaller
import com.samsung.knox.securefolder.launcher.shortcut.helper.ShortcutContentHelper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutUtilImpl : ShortcutUtil, KoinComponent {
    private val tag = ShortcutUtilImpl::class.java.simpleName

    /**
     * Resolved lazily with the "launcherHistory" qualifier, so the named History binding is only
     * looked up on first logging.
     */
    private val history by lazy { inject<History>(qualifier = named("launcherHistory")).value }
    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    private val shortcutManagerHelper: ShortcutManagerHelper by inject()
    private val shortcutCreator: ShortcutCreator by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()
    private val shortcutContentHelper: ShortcutContentHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    // The callback passed to getSecureFolderId is intentionally a no-op
    private val secureFolderId: Int by lazy { personaManagerUtil.getSecureFolderId { } }

    /**
     * Any exception from building or sending the Bundle is logged and swallowed, so callers cannot
     * tell whether the shortcut was added.
     */
    override suspend fun addShortcut(app: Item) = withContext(dispatcherProvider.io) {
        history.i(tag, "addShortcut($app)")
        try {
            shortcutCrossProfileCaller.addShortcut(shortcutCreator.getShortcutBundle(app))
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "addShortcut() - occur exception[${e.message}]")
        }
    }

    /**
     * Runs on the caller's dispatcher, unlike the IO-switched operations around it.
     */
    override suspend fun getShortcutList(bundle: Bundle): Bundle =
        shortcutCreator.getShortcutList(bundle)

    override suspend fun removeShortcut(removedApp: Item) = withContext(dispatcherProvider.io) {
        removeShortcut(removedApp.id.toString(), removedApp.packageName, removedApp.activityName)
    }

    override suspend fun removeShortcuts(removeApps: List<Item>) =
        withContext(dispatcherProvider.io) {
            // The launcher is queried once per batch here. With the matching launcher, all ids go
            // in one Bundle, e.g. items with ids 3 and 7 become shortcut_id_array [3, 7] with
            // shortcut_multiple true. Otherwise each item is handled through the private
            // single-item path.
            if (isSamsungLauncherDefault()) {
                val builtBundle = createRemoveShortcutBundleAsShortcutManager(removeApps.map { it.id }.toIntArray())
                shortcutCrossProfileCaller.removeShortcut(builtBundle)
            } else {
                removeApps.forEach {
                    removeShortcut(it.id.toString(), it.packageName, it.activityName)
                }
            }
        }

    override suspend fun requestPinShortcut(bundle: Bundle) {
        val shortcut = parseShortcut(bundle)
        // A missing or undecodable parcelable ends the request with only a log entry.
        if (shortcut == null) {
            history.e(tag, "requestPinShortcut() - shortcut is null!")
            return
        }

        shortcutManagerHelper.requestPinShortcut(shortcut.createShortcutInfo())
    }

    override fun updateShortcutView(item: Item) {
        shortcutCrossProfileCaller.updateShortcutView(shortcutCreator.getShortcutBundle(item))
    }

    override suspend fun updateShortcuts() = shortcutManagerHelper.updateShortcutsInfo()

    override suspend fun updateShortcutsFromPackageChanged() = withContext(dispatcherProvider.io) {
        shortcutCrossProfileCaller.updateShortcuts()
    }

    override suspend fun updateShortcutsUser() = shortcutManagerHelper.updateShortcutsUser()

    private fun removeShortcut(id: String, packageName: String, activityName: String) {
        // Repeats the default-launcher query on every call, so each single removal reflects the
        // current default.
        if (isSamsungLauncherDefault()) {
            removeShortcutAPI(id)
        } else {
            deleteShortcutAtHome(packageName, activityName)
        }
    }

    private fun removeShortcutAPI(id: String) {
        val shortcutBundle = createRemoveShortcutBundleAsShortcutManager(id)
        shortcutCrossProfileCaller.removeShortcut(shortcutBundle)
    }

    private fun deleteShortcutAtHome(packageName: String, activityName: String) {
        // Only IllegalArgumentException is caught here, and any other exception from the wrapper
        // propagates to the caller.
        try {
            val result = enterpriseKnoxManagerWrapper.deleteShortcutAtHome(
                secureFolderId, packageName, activityName
            )
            history.i(
                tag,
                "deleteShortcutAtHome() - app[$packageName], result[$result]"
            )
        } catch (e: IllegalArgumentException) {
            history.e(
                tag,
                "deleteShortcutAtHome() - app[$packageName], exception[${e.message}]"
            )
        }
    }

    private fun isSamsungLauncherDefault(): Boolean {
        val defaultLauncher = shortcutCrossProfileCaller.getDefaultLauncher()
        history.i(tag, "isSamsungLauncher() - default launcher [$defaultLauncher]")
        // An exact string match, so a null or any other launcher package yields false and selects
        // the home-screen delete path.
        val isLauncherDefault: Boolean = defaultLauncher == "com.sec.android.app.launcher"
        return isLauncherDefault
    }

    private fun parseShortcut(shortcutBundle: Bundle): Shortcut? {
        // Setting the class loader before reading lets the Bundle unmarshal the Shortcut class.
        shortcutBundle.classLoader = Shortcut::class.java.classLoader
        // Returns null when the "Shortcut" key is absent or holds another type, which both callers
        // treat as a logged no-op.
        return shortcutBundle.getParcelable("Shortcut", Shortcut::class.java)
    }

    override suspend fun updateShortcutView(bundle: Bundle) {
        val shortcut = parseShortcut(bundle)
        if (shortcut == null) {
            history.e(tag, "updateShortcutView() - shortcut is null!")
            return
        }

        // A rejected ShortcutInfo is logged only as a warning, and the method returns normally.
        try {
            shortcutManagerHelper.updateShortcuts(listOf(shortcut.createShortcutInfo()))
        } catch (e: IllegalArgumentException) {
            history.w(tag, "updateShortcutView() - " + e.message)
        }
    }

    private fun createRemoveShortcutBundleAsShortcutManager(id: String): Bundle {
        // The single-id form sends the id as a string under shortcut_id, together with the removal
        // activity component.
        return get<Bundle>().apply {
            putParcelable("component", shortcutContentHelper.removeShortcutActivityComponent)
            putString("shortcut_id", id)
        }
    }

    /**
     * The batch form sends int ids and sets shortcut_multiple, so the receiver reads the array
     * instead of shortcut_id.
     */
    private fun createRemoveShortcutBundleAsShortcutManager(idListArray: IntArray): Bundle {
        return get<Bundle>().apply {
            putParcelable("component", shortcutContentHelper.removeShortcutActivityComponent)
            putIntArray("shortcut_id_array", idListArray)
            putBoolean("shortcut_multiple", true)
        }
    }
}
