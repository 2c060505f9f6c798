/*
 * Implements the launcher's shortcut operations for Secure Folder by delegating to Koin-injected
 * helpers. Pin requests unpack a Shortcut parcelable from a Bundle and pass its ShortcutInfo to
 * ShortcutManagerHelper. Adding and removing run on the IO dispatcher and reach the other profile
 * through ShortcutCrossProfileCaller. Removal picks its path per call: with the Samsung launcher
 * as default it sends a shortcut-id bundle, otherwise it asks the Knox manager to delete the
 * home-screen icon by package and activity.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.ComponentName
import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.App
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.launcher.provider.ShortcutCrossProfileCaller
import com.samsung.knox.launcher.util.SamsungLauncherUtil
import com.samsung.knox.launcher.util.ShortcutUtil

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Shortcut util implementation for SecureFolder
 */
class SecureFolderShortcutUtilImpl : ShortcutUtil, KoinComponent {
    private val tag = SecureFolderShortcutUtilImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))

    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    private val shortcutManagerHelper: ShortcutManagerHelper by inject()
    private val shortcutCreator: ShortcutCreator by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val samsungLauncherUtil: SamsungLauncherUtil by inject()
    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()
    /**
     * Resolved once, on first access, from a UserHandleWrapper fetched from Koin at that moment.
     */
    private val userId by lazy {
        val userHandleWrapper: UserHandleWrapper = get()
        userHandleWrapper.semGetMyUserId()
    }

    override suspend fun requestPinShortcut(shortcutBundle: Bundle) {
        val shortcut = parseShortcut(shortcutBundle)
        // A bundle without a Shortcut under the "Shortcut" key yields null, so the request is
        // logged and dropped without pinning anything.
        if (shortcut == null) {
            history.e(tag, "requestPinShortcut() - shortcut is null!")
            return
        }

        val shortcutInfo = shortcut.createShortcutInfo()
        shortcutManagerHelper.requestPinShortcut(shortcutInfo)
    }

    /**
     * The IO dispatcher keeps the cross-profile call off the caller's thread.
     */
    override suspend fun addShortcut(app: App) = withContext(dispatcherProvider.io) {
        history.i(tag, "addShortcut($app)")
        addShortCutForSecureFolder(app)
    }

    override suspend fun getShortcutList(bundle: Bundle): Bundle = shortcutCreator.getShortcutList(bundle)

    /**
     * The app id, as a string, serves as the shortcut id on the Samsung-launcher path, while the
     * package and activity names serve the Knox fallback.
     */
    override suspend fun removeShortcut(app: App) = withContext(dispatcherProvider.io) {
        removeShortcutForSecureFolder(app.id.toString(), app.packageName, app.activityName)
    }

    override suspend fun updateShortcuts() {
        shortcutManagerHelper.updateShortcuts()
    }

    override suspend fun updateShortcutsUser() {
        shortcutManagerHelper.updateShortcutsUser()
    }

    private fun addShortCutForSecureFolder(app: App) {
        // Exceptions from building the bundle or from the cross-profile call are logged and
        // swallowed, so callers get no signal that adding failed.
        try {
            shortcutCrossProfileCaller.addShortcut(shortcutCreator.getShortcutBundle(app))
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "addShortcut() - occur exception[${e.message}]")
        }
    }

    private fun parseShortcut(shortcutBundle: Bundle): Shortcut? {
        // The class loader is set before reading so the Bundle can unmarshal the app's own
        // Shortcut class.
        shortcutBundle.classLoader = Shortcut::class.java.classLoader
        return shortcutBundle.getParcelable("Shortcut", Shortcut::class.java)
    }

    private fun removeShortcutForSecureFolder(shortcutId: String, packageName: String, activityName: String) {
        // The default launcher is checked on every call, so a change of launcher takes effect on
        // the next removal.
        when {
            isSamsungLauncherDefault() -> removeShortcutAPI(shortcutId)
            else -> deleteShortcutAtHome(packageName, activityName)
        }
    }

    private fun isSamsungLauncherDefault(): Boolean = samsungLauncherUtil.isSamsungLauncherDefault()

    private fun removeShortcutAPI(shortcutId: String) {
        val removeShortcutBundle = createRemoveShortcutBundleAsShortcutManager(shortcutId)
        shortcutCrossProfileCaller.removeShortcut(removeShortcutBundle)
    }

    private fun createRemoveShortcutBundleAsShortcutManager(shortcutId: String): Bundle =
        get<Bundle>().apply {
            putParcelable("component", getShortcutComponentName())
            putString("shortcut_id", shortcutId)
        }


    /**
     * The ComponentName is built through Koin from the package and class names passed as
     * parameters.
     */
    private fun getShortcutComponentName(): ComponentName = get {
        parametersOf(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
        )
    }

    private fun deleteShortcutAtHome(packageName: String, activityName: String) {
        // The result is only written to the history log and does not change what the caller sees.
        val result = enterpriseKnoxManagerWrapper.deleteShortcutAtHome(packageName, activityName)
        history.i(tag, "deleteShortcutAtHome() - app[$packageName], result[$result]")
    }
}
