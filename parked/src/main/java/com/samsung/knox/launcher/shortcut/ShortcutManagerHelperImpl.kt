/*
 * Keeps pinned launcher shortcuts in step with the current profile through the platform
 * ShortcutManager, running blocking calls on the injected IO dispatcher. updateShortcutsInfo reads
 * the pinned shortcuts and sets the "UserId" in each intent bundle to this profile's id. It turns
 * the valid bundles into AppInfo, sends them as JSON to ShortcutCrossProfileCaller, and rebuilds
 * ShortcutInfo objects from the returned Shortcut list. updateShortcutsUser instead writes the
 * profile id straight into each pinned shortcut's intent extras and persistable extras. Both
 * update paths end in updateShortcuts, which logs every shortcut to the shortcut history before
 * sending the update.
 */
package com.samsung.knox.launcher.shortcut

import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.os.PersistableBundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.reflection.android.pm.ShortcutInfoWrapper
import com.samsung.knox.common.util.device.ProfileIdHelper
import com.samsung.knox.launcher.model.AppInfo
import com.samsung.knox.launcher.model.toGson
import com.samsung.knox.launcher.provider.ShortcutCrossProfileCaller

/**
 * ShortcutManagerHelperImpl :
 * ShortcutManagerHelper implement
 */
internal class ShortcutManagerHelperImpl : ShortcutManagerHelper, KoinComponent {
    private val tag = ShortcutManagerHelperImpl::class.java.simpleName

    private val history: History by inject(named("shortcutHistory"))
    private val shortcutManager: ShortcutManager by inject()
    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Resolved on first use and then cached, so ProfileIdHelper is queried at most once per
     * instance.
     */
    private val profileId: Int by lazy {
        getKoin().get<ProfileIdHelper>().getProfileId()
    }

    private val shortcutInfoWrapper: ShortcutInfoWrapper by inject()

    override suspend fun requestPinShortcut(shortcutInfo: ShortcutInfo) {
        return withContext(dispatcherProvider.io) {
            // With a null callback nothing is sent back when the user confirms the pin, so the
            // returned Boolean is the only result that gets logged.
            val result = shortcutManager.requestPinShortcut(shortcutInfo, /* callback = */ null)
            history.i(tag, "requestPinShortcut() - result is [$result]")
        }
    }

    override suspend fun updateShortcuts(shortcutInfoList: List<ShortcutInfo>) {
        return withContext(dispatcherProvider.io) {
            if (shortcutInfoList.isEmpty()) {
                // no shortcuts to update; skip this call
                return@withContext
            }

            // Dumping comes before the update, so the log shows what was sent even if the update
            // call throws.
            dumpShortcutInfo(shortcutInfoList)

            val result: Boolean = shortcutManager.updateShortcuts(shortcutInfoList)
            history.i(tag, "updateShortcuts() - result is [$result]")
        }
    }

    override suspend fun updateShortcutsInfo() {
        val shortcutInfoList = getUpdatedShortcutInfoList()
        // An empty list (no pinned shortcut gave a valid AppInfo) stops at the empty check in
        // updateShortcuts, yet the finish line is still logged.
        updateShortcuts(shortcutInfoList)
        history.i(tag, "updateShortcuts() - finish")
    }

    override suspend fun updateShortcutsUser() {
        history.i(tag, "getShortcutLists()")
        val pinnedShortcuts = shortcutManager.pinnedShortcuts
            .map { shortcutInfo: ShortcutInfo ->

                val intent = shortcutInfo.intent
                if (intent != null) {
                    // Intent.getExtras returns a copy, so the edited bundle has to be written back
                    // with replaceExtras. The changed intent is then stored back on the shortcut
                    // through the wrapper.
                    val extras = intent.extras
                    extras?.putInt("UserId", profileId)
                    intent.replaceExtras(extras)
                    shortcutInfoWrapper.setIntent(shortcutInfo, intent)
                }

                // Persistable extras are changed on the object returned here and the same
                // ShortcutInfo is passed on. A shortcut without them passes through with only its
                // intent changed.
                val extras: PersistableBundle? = shortcutInfo.extras
                extras?.putInt("UserId", profileId)
                shortcutInfo
            }
        updateShortcuts(shortcutInfoList = pinnedShortcuts.toList())
    }

    private fun getShortcutListInContainer(appInfoList: List<AppInfo>): List<Shortcut> {
        // The class loader must be set before reading parcelables so Shortcut entries can be
        // unmarshalled. A missing "ShortcutList" gives an empty list.
        return shortcutCrossProfileCaller.getShortcutList(createAppInfoBundle(appInfoList))
            .apply { setClassLoader(Shortcut::class.java.classLoader) }
            .getParcelableArrayList("ShortcutList", Shortcut::class.java)
            .orEmpty()
    }

    private fun createAppInfoBundle(appInfoList: List<AppInfo>): Bundle {
        return getKoin().get<Bundle>()
            .apply { putString("AppInfoList", appInfoList.toGson()) }
    }

    private suspend fun getShortcutInfoList(
        appInfoList: List<AppInfo>
    ): List<ShortcutInfo> {
        return withContext(dispatcherProvider.io) {
            getShortcutListInContainer(appInfoList)
                .map { it.createShortcutInfo() }
        }
    }

    private fun getBundleFromShortcutInfo(shortcutInfo: ShortcutInfo): Bundle {
        // Throws when the intent or its extras is absent. getUpdatedAppInfoList catches this and
        // skips that shortcut.
        return shortcutInfo.intent?.extras
            ?: throw IllegalStateException("Cannot found bundle from given ShortcutInfo!")
    }

    private fun updateAndConvertToAppInfo(shortcutInfo: ShortcutInfo): AppInfo {
        val bundle: Bundle = getBundleFromShortcutInfo(shortcutInfo)
        // The id is rewritten before AppInfo is built, so the AppInfo carries this profile's id.
        // Bundle.getInt returns 0 for a missing key, so with profileId 150 a bundle without
        // "UserId" gets 150.
        updateUserId(bundle)

        return AppInfo(bundle).takeIf { it.isValid() }
            ?: throw IllegalStateException("form shortcut but app info invalid!")
    }

    private fun updateUserId(bundle: Bundle) {
        val currentId = bundle.getInt("UserId")
        if (currentId != profileId) {
            history.i(
                tag, "updateUserId() - Change user id of this bundle " +
                        "[from : $currentId -> to : $profileId]"
            )
            bundle.putInt("UserId", profileId)
        }
    }

    private suspend fun getUpdatedAppInfoList(): List<AppInfo> {
        // Get the pinned shortcuts and drop those that cannot be converted to a valid AppInfo
        return withContext(dispatcherProvider.io) {
            val pinnedShortcuts = shortcutManager.pinnedShortcuts
            // mapNotNull drops only shortcuts that raise IllegalStateException, from a missing
            // bundle or an invalid AppInfo. Other exceptions reach the caller.
            pinnedShortcuts.mapNotNull { shortcutInfo: ShortcutInfo ->
                try {
                    updateAndConvertToAppInfo(shortcutInfo)
                } catch (e: IllegalStateException) {
                    history.i(tag, "getUpdatedAppInfoList() - ${e.message}")
                    null
                }
            }.also {
                history.i(
                    tag,
                    "getUpdatedAppInfoList() - PinnedShortcut AppInfo List { ${it.lineToString()} }"
                )
            }
        }
    }

    // Logs each shortcut together with its intent, intent extras and extras.
    internal fun dumpShortcutInfo(shortcutInfoList: List<ShortcutInfo>) {
        history.i(tag, "dumpShortcutInfo() ---------------- ShortcutInfo List -------------")
        // Four lines are logged per shortcut. For a list of 2, indexes 0 and 1 produce 8 lines
        // between the two separators.
        shortcutInfoList.onEachIndexed { index: Int, shortcutInfo: ShortcutInfo ->
            val extras: Bundle? = shortcutInfo.intent?.extras
            history.i(tag, "dumpShortcutInfo($index) - $shortcutInfo")
            history.i(tag, "dumpShortcutInfo($index) - shortcutInfo.intent[${shortcutInfo.intent}]")
            history.i(tag, "dumpShortcutInfo($index) - shortcutInfo.intent.extras[${extras}]")
            history.i(tag, "dumpShortcutInfo($index) - shortcutInfo.extras[${shortcutInfo.extras}]")
        }
        history.i(tag, "dumpShortcutInfo() ---------------- ShortcutInfo List -------------")
    }

    private suspend fun getUpdatedShortcutInfoList(): List<ShortcutInfo> {
        val usersList = getUpdatedAppInfoList()
        // An empty list skips the cross-profile call altogether.
        return if (usersList.isEmpty()) {
            emptyList()
        } else {
            getShortcutInfoList(usersList)
        }
    }
}
