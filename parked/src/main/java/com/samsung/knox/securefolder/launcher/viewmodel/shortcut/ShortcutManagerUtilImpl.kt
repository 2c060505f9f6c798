/*
 * Bridges the platform ShortcutManager and a cross-profile provider call for the launcher. The
 * public methods chain by type: pinned shortcuts become an AppInfo list, which is sent in a Bundle
 * to get back Shortcut objects, which become ShortcutInfo for updateShortcuts. At each stage an
 * empty input or result gives null or, for the update, no call. Every stage logs to the shared
 * application history.
 */
package com.samsung.knox.securefolder.launcher.viewmodel.shortcut

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.CrossProfileCaller

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutManagerUtilImpl : ShortcutManagerUtil, KoinComponent {
    private val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val shortcutManager: ShortcutManager by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    override fun requestPinShortcut(shortcutInfo: ShortcutInfo) {
        shortcutManager.requestPinShortcut(shortcutInfo, null).also {
            history.i(tag, "requestPinShortcut() - success[$it]")
        }
    }

    /**
     * Returns null rather than an empty list both when nothing is pinned and when no pinned
     * shortcut yields a valid AppInfo, so callers need only one null check.
     */
    override fun getPinnedShortcutAppInfoList(): ArrayList<AppInfo>? =
        shortcutManager.pinnedShortcuts.run {
            when (isEmpty()) {
                true -> null
                else -> transformationToAppInfoList(this).run {
                    when (isEmpty()) {
                        true -> null
                        else -> ArrayList<AppInfo>().apply { addAll(this@run) }
                    }
                }
            }
        }

    /**
     * Mapping is one to one before filtering, so three pinned shortcuts with one failing isValid()
     * give two entries.
     */
    private fun transformationToAppInfoList(pinnedShortcuts: List<ShortcutInfo>): List<AppInfo> =
        pinnedShortcuts.map(::createAppInfo).filter { appInfo -> appInfo.isValid() }.also { list ->
            history.d(tag, "transformationToAppInfoList() - PinnedShortcut AppInfo List { ${lineToString<AppInfo>(list)} }")
        }

    private fun createAppInfo(shortcutInfo: ShortcutInfo): AppInfo =
        createAppInfo(shortcutInfo.intent?.extras)

    /**
     * A missing intent and missing extras both land here as null, producing a default AppInfo and
     * an error log instead of throwing.
     */
    private fun createAppInfo(bundle: Bundle?): AppInfo =
        bundle?.let { AppInfo(it) } ?:
        AppInfo().apply { history.e(tag, "createAppInfo() - form shortcut but extra is null!") }

    override fun getShortcutListInContainer(appInfoList: ArrayList<AppInfo>): List<Shortcut>? =
        crossProfileCaller.getShortcutList(appInfoList.createAppInfoBundle()).run {
            // The class loader is set before reading so the Bundle can find the Shortcut class
            // when unparcelling the returned list.
            classLoader = Shortcut::class.java.classLoader

            when (isEmpty) {
                true -> {
                    history.e(tag, "updateShortcuts() - shortcutListBundle is empty!")
                    null
                }
                else -> getParcelableArrayList<Shortcut>("ShortcutList")
            }

        }

    private fun ArrayList<AppInfo>.createAppInfoBundle(): Bundle =
        get<Bundle>().apply { putParcelableArrayList("AppInfoList", this@createAppInfoBundle) }

    override fun createShortcutInfoList(shortcutList: List<Shortcut>): List<ShortcutInfo>? =
        when (shortcutList.isEmpty()) {
            true -> {
                history.e(tag, "updateShortcuts() - shortcutList is null or empty!")
                null
            }
            else -> shortcutList.map(Shortcut::createShortcutInfo)
        }

    override fun updateShortcutsAsShortcutInfoList(shortcutInfoList: List<ShortcutInfo>) {
        // Returning early skips the platform call and its success log when there is nothing to
        // update.
        if (shortcutInfoList.isEmpty()) return

        shortcutManager.updateShortcuts(shortcutInfoList).also {
            history.i(tag, "updateShortcuts() - success[$it]")
        }
    }
}
