/*
 * Implements ShortcutUtil for Secure Folder home-screen shortcuts by handing each request to
 * collaborators injected through Koin. A pin request is unpacked from a Bundle into a Shortcut
 * parcelable and passed to ShortcutManagerHelper. Adding a shortcut builds a bundle with
 * ShortcutCreator and sends it through the cross-profile caller on the IO dispatcher. Removal
 * depends on the default launcher: with the Samsung launcher, a bundle naming the Secure Folder
 * shortcut activity and the app id goes through the cross-profile caller; otherwise the Knox
 * wrapper deletes the shortcut directly.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.ComponentName
import android.os.Bundle
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.App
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

class HomeScreenShortcutUtilImpl : ShortcutUtil, KoinComponent {
    private val tag = HomeScreenShortcutUtilImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    private val shortcutManagerHelper: ShortcutManagerHelper by inject()
    private val shortcutCreator: ShortcutCreator by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val samsungLauncherUtil: SamsungLauncherUtil by inject()
    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()

    override suspend fun requestPinShortcut(bundle: Bundle) {
        // A bundle without a "Shortcut" parcelable yields null, which is only logged, so no pin
        // request is made.
        when (val shortcut = parseShortcut(bundle)) {
            null -> history.e(tag, "requestPinShortcut() - shortcut is null!")
            else -> shortcutManagerHelper.requestPinShortcut(shortcut.createShortcutInfo())
        }
    }

    override suspend fun addShortcut(app: App) {
        // Both the log entry and the cross-profile add run on the IO dispatcher instead of the
        // caller's context.
        withContext(dispatcherProvider.io) {
            history.i(tag, "addShortcut($app)")
            addShortCutForSecureFolder(app)
        }
    }

    override suspend fun getShortcutList(bundle: Bundle?): Bundle? = shortcutCreator.getShortcutList(bundle)

    override fun removeShortcut(app: App) = removeShortcutForSecureFolder(app)

    override suspend fun updateShortcuts() {
        shortcutManagerHelper.updateShortcuts()
    }

    override suspend fun updateShortcutsFromPackageChanged() {
        withContext(dispatcherProvider.io) {
            shortcutCrossProfileCaller.updateShortcuts()
        }
    }

    private fun addShortCutForSecureFolder(app: App) {
        // Any Exception from building or sending the bundle is caught and recorded as a trace plus
        // a message, so addShortcut returns normally.
        try {
            shortcutCrossProfileCaller.addShortcut(shortcutCreator.getShortcutBundle(app))
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "addShortcut() - occur exception[${e.message}]")
        }
    }

    private fun createRemoveShortcutBundleAsShortcutManager(app: App) =
        get<Bundle>().also {
            it.putParcelable("component", shortcutComponentName)
            it.putString("shortcut_id", app.id.toString())
        }

    private fun deleteShortcutAtHome(app: App) {
        val isOk = enterpriseKnoxManagerWrapper.deleteShortcutAtHome(app)

        history.i(tag, "deleteShortcutAtHome() - app[${app.packageName}], result[$isOk]")
    }

    /**
     * Each access makes a new Koin get call with the package and activity class names as
     * parameters.
     */
    private val shortcutComponentName
        get() = get<ComponentName> {
            parametersOf(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
            )
        }

    private fun parseShortcut(bundle: Bundle): Shortcut? =
        bundle.let {
            // The class loader is set first so the Shortcut parcelable can be unmarshalled from
            // the bundle.
            it.classLoader = Shortcut::class.java.classLoader
            it.getParcelable("Shortcut")
        }

    private fun removeShortcutAPI(app: App) {
        shortcutCrossProfileCaller.removeShortcut(createRemoveShortcutBundleAsShortcutManager(app))
    }

    private fun removeShortcutForSecureFolder(app: App) {
        // Unlike adding, removal is not suspending and runs on the caller's thread.
        if (isSamsungLauncherDefault()) removeShortcutAPI(app) else deleteShortcutAtHome(app)
    }

    private fun isSamsungLauncherDefault() = samsungLauncherUtil.isSamsungLauncherDefault()
}
