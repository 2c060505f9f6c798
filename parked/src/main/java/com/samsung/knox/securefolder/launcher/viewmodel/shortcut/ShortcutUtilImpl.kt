/*
 * Builds launcher shortcuts for apps and passes them between profiles inside Bundles. addShortcut
 * resolves an App's main activity, turns its icon into bytes, and parcels a Shortcut under the
 * "Shortcut" key for CrossProfileCaller on the io dispatcher. requestPinShortcut reads that same
 * key back and hands the result to ShortcutManagerUtil for pinning. getShortcutList turns a
 * parcelled "AppInfoList" into a "ShortcutList" Bundle and drops entries that are invalid or
 * resolve to no activity. updateShortcuts refreshes pinned shortcuts through a chain of
 * ShortcutManagerUtil calls that stops at the first null.
 */
package com.samsung.knox.securefolder.launcher.viewmodel.shortcut

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutInfo
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.IconUtil
import com.samsung.knox.securefolder.launcher.util.toByteArray
import com.samsung.knox.securefolder.provider.CrossProfileCaller

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShortcutUtilImpl : KoinComponent, ShortcutUtil {

    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val dispatchIO: CoroutineDispatcher by inject(named("io"))
    private val packageManager: PackageManager by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val shortcutManagerUtil: ShortcutManagerUtil by inject()
    private val sfwPackageManagerWrapper: SfwPackageManagerWrapper by inject()

    /**
     * Resolved once, on first use, and then stamped into every Shortcut built here.
     */
    private val userId: Int by lazy {
        userHandleWrapper.semGetMyUserId()
    }

    override fun addShortcut(app: App) {
        // Returns at once; any failure is caught and logged inside addShortcutToCaller and never
        // reaches the caller.
        coroutineScope.launch(dispatchIO) {
            addShortcutToCaller(app)
        }
    }

    private fun addShortcutToCaller(app: App) {
        // Catches an empty activity lookup, a null icon, or a failing cross-profile call, so one
        // bad app only produces a log entry.
        try {
            val bundle = createBundle(app)
            crossProfileCaller.addShortcut(bundle)
        } catch (e: Exception) {
            history.t(e)
            history.e(
                tag,
                "addShortcut() - occur exception[" + e.message + "]"
            )
        }
    }

    private fun createBundle(app: App): Bundle {
        val shortcut = createShortcut(app)
        return createShortBundle(shortcut)
    }

    private fun createShortcut(app: App): Shortcut {
        val intent = getLaunchIntent(app)
        val bitmap = getBitmap(intent)
        return Shortcut(
            app.id.toString(),
            app.packageName,
            app.activityName,
            app.label,
            userId,
            bitmap
        )
    }

    private fun createShortBundle(shortcut: Shortcut): Bundle {
        return get<Bundle>().apply {
            // The key must match the one read back in requestPinShortcut, or that side logs a null
            // shortcut.
            putParcelable("Shortcut", shortcut)
        }
    }

    private fun getLaunchIntent(app: App): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            // An explicit component makes queryIntentActivities return only this activity, so
            // index 0 in getResolveInfo is the app itself.
            component = ComponentName(app.packageName, app.activityName)
        }
    }

    private fun getBitmap(intent: Intent): ByteArray {
        val resolveInfo = getResolveInfo(intent)

        var icon = resolveInfo.activityInfo.loadUnbadgedIcon(packageManager)
        // Make bitmap for caller
        if (icon == null) {
            throw IllegalStateException("loadUnbadgedIcon() is null!")
        } else {
            // The camera package keeps its plain unbadged icon; every other package goes through
            // semGetDrawableForIconTray before being rendered to bytes.
            if (resolveInfo.activityInfo.packageName != "com.sec.android.app.camera") {
                icon = sfwPackageManagerWrapper.semGetDrawableForIconTray(packageManager, icon, 1)
            }
            return get<IconUtil>().toBitmapForAppIcon(icon).toByteArray()
        }
    }

    private fun getResolveInfo(intent: Intent): ResolveInfo {
        // Takes the first match and throws IndexOutOfBoundsException when nothing resolves, so
        // callers either catch it (addShortcutToCaller) or filter beforehand (getAppList).
        return packageManager.queryIntentActivities(intent, 0)[0]
    }

    override fun requestPinShortcut(bundle: Bundle) {
        // The class loader must be set before getParcelable, or the Bundle cannot rebuild the
        // Shortcut class while unparcelling.
        bundle.classLoader = Shortcut::class.java.classLoader
        val shortcut = bundle.getParcelable<Shortcut>("Shortcut")
        // A missing key and a null ShortcutInfo both end up in the same error log below.
        val shortcutInfo = shortcut?.createShortcutInfo()
        if (shortcutInfo == null) {
            history.e(tag, "requestPinShortcut() - shortcut is null!")
        } else {
            requestPinShortcut(shortcutInfo)
        }
    }

    private fun requestPinShortcut(shortcutInfo: ShortcutInfo) {
        coroutineScope.launch(dispatchIO) {
            // request a pinned shortcut
            shortcutManagerUtil.requestPinShortcut(shortcutInfo)
        }
    }

    override fun updateShortcuts() {
        coroutineScope.launch(dispatchIO) {
            // Each step returns null to end the job quietly, so a later step never runs on missing
            // data.
            val appInfoList = shortcutManagerUtil.getPinnedShortcutAppInfoList() ?: return@launch
            val shortcutList = shortcutManagerUtil.getShortcutListInContainer(appInfoList) ?: return@launch
            val shortcutInfoList = shortcutManagerUtil.createShortcutInfoList(shortcutList) ?: return@launch
            shortcutManagerUtil.updateShortcutsAsShortcutInfoList(shortcutInfoList)
        }
        // Logged when the job is launched, which can be before the update has finished.
        history.i(tag, "updateShortcuts()")
    }

    override fun getShortcutList(bundle: Bundle): Bundle {
        bundle.apply {
            classLoader = AppInfo::class.java.classLoader
        }
        val appInfoList = bundle.getParcelableArrayList<AppInfo>("AppInfoList")
        if (appInfoList == null || appInfoList.isEmpty()) {
            history.e(tag, "getShortcutList() - appInfoList null or empty!")
            // Both failure paths return a Bundle taken from get() with no "ShortcutList" added.
            return get()
        }
        val appList = getAppList(appInfoList)
        if (appList.isEmpty()) {
            history.e(tag, "getShortcutList() - appList is empty!")
            return get()
        }
        val shortcutList = createShortcutList(appList)
        return get<Bundle>().apply {
            putParcelableArrayList("ShortcutList", shortcutList)
        }
    }

    private fun getAppList(appInfoList: List<AppInfo>): List<App> {
        // For example, three entries where one is invalid and one resolves to no activity produce
        // a single App.
        return appInfoList
            .filter { it.isValid }
            .filter { packageManager.queryIntentActivities(it.launchIntent, 0).isNotEmpty() }
            .map { createAppFromAppInfo(it) }
    }

    private fun createAppFromAppInfo(appInfo: AppInfo): App {
        // A launch intent that resolves to no activity would throw here, so getAppList drops such
        // entries first.
        val label = getResolveInfo(appInfo.launchIntent).loadLabel(packageManager).toString()
        return App(
            id = appInfo.id.toInt(),
            packageName = appInfo.packageName,
            activityName = appInfo.activityName,
            label = label,
        )
    }

    private fun createShortcutList(appList: List<App>): ArrayList<Shortcut> {
        // Icons are looked up on the calling thread here, unlike addShortcut, which moves the work
        // to the io dispatcher.
        val shortcutList = appList.map { createShortcut(it) }
        history.i(tag, "createShortcutList() - Shortcut List{ ${shortcutList.lineToString()} }")

        // To be able to cast to ArrayList Type.
        // map() returns just a List Type.
        val arrayList = ArrayList<Shortcut>()
        arrayList.addAll(shortcutList)
        return arrayList
    }

    override fun updateShortcutsFromPackageChanged() {
        // Runs synchronously on the caller's thread, with no coroutine and no exception handling.
        crossProfileCaller.updateShortcuts()
    }

}
