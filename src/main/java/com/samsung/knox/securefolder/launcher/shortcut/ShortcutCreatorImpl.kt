/*
 * Turns launcher items into parcelable Shortcut records packed in Bundles. A single Item goes
 * straight through getShortcutBundle. A batch arrives as an "AppInfoList" string, which is parsed
 * and filtered by isValid. It is then converted to Items, with conversion failures logged and
 * skipped, and each Item becomes a Shortcut stored under "ShortcutList". If either stage ends up
 * empty, the method returns a Bundle obtained from Koin without that key.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.helper.graphic.BitmapHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.model.AppInfo
import com.samsung.knox.securefolder.launcher.model.toAppInfoList
import com.samsung.knox.securefolder.launcher.util.AppConverter
import com.samsung.knox.securefolder.launcher.util.AppTimerHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutCreatorImpl : ShortcutCreator, KoinComponent {

    private val tag = "ShortcutCreatorImpl"

    private val history: History by inject(named("launcherHistory"))
    private val appConverter: AppConverter by inject()
    private val bitmapHelper: BitmapHelper by inject()
    private val appTimerHelper: AppTimerHelper by inject()

    /**
     * Resolved on the first shortcut built and then reused for every later one.
     */
    private val userId by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    private suspend fun createAppFromAppInfo(appInfo: AppInfo): Item {
        // The disabled icon for suspended apps is applied once, in createShortcut.
        return appConverter.convertToApp(appInfo)
    }

    /**
     * Changes the passed Item in place, replacing its label and, when suspended, its icon, before
     * copying the fields into the Shortcut.
     */
    private fun createShortcut(app: Item): Shortcut {
        app.label = appTimerHelper.getLabel(app.packageName, app.label)
        if (app.itemSuspended) {
            // Throws NullPointerException if the helper returns null.
            app.icon = bitmapHelper.createShortcutDisableByteArray(app.icon)!!
        }
        return Shortcut(
            id = app.id.toString(),
            packageName = app.packageName,
            activityName = app.activityName,
            label = app.label,
            userId = userId,
            bitmapData = app.icon,
            isFolder = app.isFolder()
        )
    }

    override fun getShortcutBundle(app: Item): Bundle {
        return createShortcutBundle(createShortcut(app))
    }

    private fun createShortcutBundle(shortcut: Shortcut): Bundle {
        // The Bundle is obtained from Koin rather than constructed here, and the Shortcut is
        // stored under the "Shortcut" key.
        return get<Bundle>().apply { putParcelable("Shortcut", shortcut) }
    }

    private fun createShortcutList(appList: List<Item>): ArrayList<Shortcut> {
        return appList.map { createShortcut(it) }
            .apply { history.i(tag, "createShortcutList() - Shortcut List{ ${lineToString()} }") }
            .toCollection(ArrayList())
    }

    override suspend fun getShortcutList(bundle: Bundle): Bundle {
        // A missing key and a list that parses to nothing both fall into the same early return
        // below.
        val appInfoList = bundle.getString("AppInfoList")?.toAppInfoList()
        if (appInfoList.isNullOrEmpty()) {
            history.e(tag, "getShortcutList() - appInfoList null or empty!")
            return get()
        }

        val appList = getAppList(appInfoList)
        // Reached when every valid AppInfo failed to convert, or none were valid.
        if (appList.isEmpty()) {
            history.e(tag, "getShortcutList() - appList is empty!")
            return get()
        }

        val shortcutList = createShortcutList(appList)
        return get<Bundle>().apply { putParcelableArrayList("ShortcutList", shortcutList) }
    }

    // Apps that fail to convert are logged and skipped
    private suspend fun getAppList(appInfoList: List<AppInfo>): List<Item> {
        val appList = ArrayList<Item>()
        // Invalid entries are dropped before conversion is attempted.
        appInfoList.filter { it.isValid() }
            .forEach {
                try {
                    appList.add(createAppFromAppInfo(it))
                } catch (e: Exception) {
                    history.e(tag, "createAppFromAppInfo() - occur exception[${e.message}]")
                }
            }
        return appList
    }
}
