/*
 * Keeps the launcher's pinned shortcuts tied to the Secure Folder user id. updateShortcutsInfo
 * reads each pinned shortcut's intent extras and sets their "UserId" to that id. It turns the
 * extras into valid AppInfo entries and sends them as JSON through the cross-profile caller. The
 * Shortcut objects it returns become new ShortcutInfo objects, which are pushed back with
 * updateShortcuts. updateShortcutsUser skips the round trip and writes "UserId" straight into each
 * pinned shortcut's intent extras and extras.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.reflection.android.pm.ShortcutInfoWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.model.AppInfo
import com.samsung.knox.securefolder.launcher.model.toGson
import com.samsung.knox.securefolder.launcher.provider.ShortcutCrossProfileCaller
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class ShortcutManagerHelperImpl : ShortcutManagerHelper, KoinComponent {

    private val tag = "ShortcutManagerHelperImpl"

    private val history: History by inject(named("shortcutHistory"))

    private val shortcutManager: ShortcutManager by inject()

    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private val shortcutInfoWrapper: ShortcutInfoWrapper by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Resolved once on first use with an empty callback; every "UserId" rewrite in this class uses
     * this cached value.
     */
    private val secureFolderId: Int by lazy {
        personaManagerUtil.getSecureFolderId { }
    }

    /**
     * Makes the inject() delegates above resolve from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun requestPinShortcut(shortcutInfo: ShortcutInfo) {
        withContext(dispatcherProvider.io) {
            // Passing null means no IntentSender is notified of the pin outcome; only the returned
            // boolean is logged.
            val result = shortcutManager.requestPinShortcut(shortcutInfo, null)
            history.i(tag, "requestPinShortcut() - result is [$result]")
        }
    }

    override suspend fun updateShortcuts(shortcutInfoList: List<ShortcutInfo>) {
        withContext(dispatcherProvider.io) {
            // An empty list returns before dumping or calling ShortcutManager, so nothing is
            // logged as a result.
            if (shortcutInfoList.isEmpty()) {
                return@withContext
            }
            dumpShortcutInfo(shortcutInfoList)
            val result = shortcutManager.updateShortcuts(shortcutInfoList)
            history.i(tag, "updateShortcuts() - result is [$result]")
        }
    }

    override suspend fun updateShortcutsInfo() {
        val shortcutInfoList = getUpdatedShortcutInfoList()
        updateShortcuts(shortcutInfoList)
        history.i(tag, "updateShortcuts() - finish")
    }

    override suspend fun updateShortcutsUser() {
        history.i(tag, "getShortcutLists()")
        val pinnedShortcuts = shortcutManager.pinnedShortcuts
        val shortcutList = pinnedShortcuts.map {
            // The intent is edited and then set back through the wrapper so that the new extras
            // reach the shortcut; shortcuts without an intent pass through unchanged.
            it.intent?.apply {
                replaceExtras(this.extras?.apply {
                    putInt("UserId", secureFolderId)
                })
                shortcutInfoWrapper.setIntent(it, this)
            }
            // The shortcut's own extras also get "UserId"; shortcuts with null extras are left as
            // they are.
            it.extras?.apply {
                putInt("UserId", secureFolderId)
            }
            it
        }.toList()
        updateShortcuts(shortcutList)
    }

    private suspend fun getShortcutInfoList(appInfoList: List<AppInfo>) =
        withContext(dispatcherProvider.io) {
            getShortcutListInContainer(appInfoList).map {
                it.createShortcutInfo()
            }
        }

    private fun getShortcutListInContainer(appInfoList: List<AppInfo>) =
        shortcutCrossProfileCaller.getShortcutList(createAppInfoBundle(appInfoList)).apply {
            // Set before reading so that Shortcut parcelables can be unmarshalled with this
            // module's class loader.
            classLoader = Shortcut::class.java.classLoader
        }.run {
            // A reply without a "ShortcutList" entry gives an empty list.
            getParcelableArrayList("ShortcutList", Shortcut::class.java) ?: emptyList()
        }

    private fun createAppInfoBundle(appInfoList: List<AppInfo>) =
        getKoin().get<Bundle>().apply {
            putString("AppInfoList", appInfoList.toGson())
        }

    private suspend fun getUpdatedAppInfoList() = withContext(dispatcherProvider.io) {
        // A shortcut that throws IllegalStateException, because it has no intent extras or its
        // AppInfo is invalid, is logged and dropped, so the other shortcuts are still handled.
        shortcutManager.pinnedShortcuts.mapNotNull {
            try {
                updateAndConvertToAppInfo(it)
            } catch (e: IllegalStateException) {
                history.e(tag, "getUpdatedAppInfoList() - ${e.message}")
                null
            }
        }.also {
            history.i(tag, "getUpdatedAppInfoList() - PinnedShortcut AppInfo List { ${it.lineToString()} }")
        }
    }

    /**
     *  Get updated shortcut info list for the pinned shortcuts
     *  from the shortcut list in the container
     */
    private suspend fun getUpdatedShortcutInfoList() = getUpdatedAppInfoList().let {
        // With no valid AppInfo the cross-profile call is skipped, and updateShortcuts then
        // returns early on the empty list.
        if (it.isEmpty()) {
            emptyList()
        } else {
            getShortcutInfoList(it)
        }
    }

    private fun updateAndConvertToAppInfo(shortcutInfo: ShortcutInfo) = shortcutInfo.let { info ->
        AppInfo(getBundleFromShortcutInfo(info).apply {
            updateUserId(this)
        }).takeIf {
            it.isValid()
        } ?: throw IllegalStateException("form shortcut but app info invalid!")
    }

    private fun getBundleFromShortcutInfo(shortcutInfo: ShortcutInfo) =
        shortcutInfo.intent?.extras ?: throw IllegalStateException("Cannot found bundle from given ShortcutInfo!")

    private fun updateUserId(bundle: Bundle) {
        // getInt returns 0 for a missing key. A bundle without "UserId" and a Secure Folder id of
        // 150 therefore logs "from : 0 -> to : 150" and is rewritten.
        val currentUserId = bundle.getInt("UserId")
        if (currentUserId != secureFolderId) {
            history.i(tag, "updateUserId() - Change user id of this bundle [" +
                    "from : $currentUserId -> to : $secureFolderId]")
            bundle.putInt("UserId", secureFolderId)
        }
    }

    /**
     * For each shortcut, logs the shortcut, its intent, the intent's extras and the shortcut's
     * extras, between two marker lines.
     */
    private fun dumpShortcutInfo(shortcutInfoList: List<ShortcutInfo>) {
        history.i(tag, "dumpShortcutInfo() ---------------- ShortcutInfo List -------------")
        shortcutInfoList.forEachIndexed { index, shortcutInfo ->
            history.i(tag, "dumpShortcutInfo($index) - $shortcutInfo")
            history.i(tag, "dumpShortcutInfo($index) - shortcutInfo.intent[${shortcutInfo.intent}]")
            history.i(tag, "dumpShortcutInfo($index) - shortcutInfo.intent.extras[${shortcutInfo.intent?.extras}]")
            history.i(tag, "dumpShortcutInfo($index) - shortcutInfo.extras[${shortcutInfo.extras}]")
        }
        history.i(tag, "dumpShortcutInfo() ---------------- ShortcutInfo List -------------")
    }
}
