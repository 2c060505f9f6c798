/*
 * Reads home-screen launcher settings through a content resolver: the folder grid size, the app
 * sort mode and the portrait-only flag. It also asks a cross-profile caller to remove shortcuts or
 * to name the default launcher. Dependencies come from Koin, and the provider URIs and
 * per-display-type grid defaults are built lazily. getGridColumnRow is the main path: it calls the
 * provider, clamps the reported columns and rows into the display type's range, rejects some
 * shapes, and stores the result in the shared currentGrid array. Any failure returns the default
 * grid for the display type instead.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.DisplayType
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungLauncherUtilImpl : KoinComponent, SamsungLauncherUtil {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    private val crossProfileCaller: CrossProfileCaller by inject()
    private val obneNo: ObneNo by inject()

    /**
     * Resolved lazily from the Koin-provided Context, so constructing the class does not touch the
     * Context.
     */
    private val contentResolver by lazy { get<Context>().contentResolver }

    /**
     * The authority carries a user-id prefix, so calls address the launcher provider of user 0
     * rather than the caller's own user.
     */
    private val homeOrderUri by lazy {
        Uri.parse("content://0@com.sec.android.app.launcher.settings")
    }
    private val launcherSettingUri by lazy {
        Uri.parse("content://0@com.sec.android.app.launcher.settings/settings")
    }

    /**
     * Holds [columns, rows] for the display type, for example 3x4 on a phone and 5x5 on a tablet.
     * Failure paths return this same array instance, so callers must not write into it.
     */
    private val defaultGridColumnRow by lazy {
        when (get<DeviceUtil>().getDisplayType()) {
            DisplayType.PHONE -> intArrayOf(PHONE_DEFAULT_COL, PHONE_DEFAULT_ROW)
            DisplayType.FOLD_MAIN -> intArrayOf(FOLD_MAIN_DEFAULT_COL, FOLD_MAIN_DEFAULT_ROW)
            DisplayType.FOLD_SUB -> intArrayOf(FOLD_SUB_DEFAULT_COL, FOLD_SUB_DEFAULT_ROW)
            DisplayType.TABLET -> intArrayOf(TABLET_DEFAULT_COL, TABLET_DEFAULT_ROW)
        }
    }

    /**
     * A copy, so the writes in getGridColumnRow never change the defaults. Because this
     * initializer reads defaultGridColumnRow, DeviceUtil must already be resolvable from Koin when
     * the class is constructed.
     */
    override val currentGrid: IntArray = defaultGridColumnRow.copyOf()

    override val minGrid: IntArray by lazy {
        when (get<DeviceUtil>().getDisplayType()) {
            DisplayType.PHONE -> intArrayOf(PHONE_MIN_COL, PHONE_MIN_ROW)
            DisplayType.FOLD_MAIN -> intArrayOf(FOLD_MAIN_MIN_COL, FOLD_MAIN_MIN_ROW)
            DisplayType.FOLD_SUB -> intArrayOf(FOLD_SUB_MIN_COL, FOLD_SUB_MIN_ROW)
            DisplayType.TABLET -> intArrayOf(TABLET_MIN_COL, TABLET_MIN_ROW)
        }
    }

    /**
     * Falls back to "CUSTOM_GRID" both when the provider returns no bundle and when the bundle has
     * no "mode" entry.
     */
    override fun getSortType(): String {
        val bundle = contentResolver.call(homeOrderUri, "get_apps_sort_type", null, null)
        if (bundle == null) {
            return "CUSTOM_GRID"
        }
        return bundle.getString("mode", "CUSTOM_GRID")!!
    }

    /**
     * Get Grid column, Row value
     *
     * @param screenType screen type of launcher
     * @return reported value from launcher
     */
    override fun getGridColumnRow(screenType: Int): IntArray {
        // Desktop mode answers a fixed 3 columns by 4 rows without querying the launcher, and
        // currentGrid is left untouched.
        if (get<ConfigurationWrapper>().isSemDesktopModeEnabled()) {
            return intArrayOf(3, 4)
        }

        try {
            val extras = createScreenTypeExtra(screenType)
            history.i(tag, "getGridColumnRow uri=$launcherSettingUri" +
                    ", method=get_folder_cell_dimension, extras=$extras")
            val bundle = contentResolver
                    .call(launcherSettingUri, "get_folder_cell_dimension", null, extras)
            if (bundle == null) {
                history.e(tag, "getGridColumnRow bundle is null")
                return defaultGridColumnRow
            }

            // Bundle.getInt yields 0 for a missing key, so a bundle without "invocation_result" is
            // treated as success.
            val result = bundle.getInt("invocation_result")
            if (result != 0) {
                history.e(tag, "getGridColumnRow invocation_result is fail")
                return defaultGridColumnRow
            }

            // Example on a phone: a report of 6 columns and 2 rows clamps to 4 and 3. That matches
            // the rejected 4x3 shape, so the default 3x4 is returned. A tablet has no such check,
            // and its clamps force every report to 5x5.
            val col = getColumns(bundle)
            val row = getRows(bundle)
            history.i(tag, "getGridColumnRow col=$col, row=$row")

            // A reported 4x3 grid falls back to the default grid
            if (get<DeviceUtil>().getDisplayType() == DisplayType.PHONE && col == PHONE_MAX_COL && row == PHONE_MIN_ROW) {
                return defaultGridColumnRow
            } else if (get<DeviceUtil>().getDisplayType() == DisplayType.FOLD_MAIN && col == FOLD_MAIN_MAX_COL
                && row == FOLD_MAIN_MIN_ROW
            ) {
                return defaultGridColumnRow
            } else if (get<DeviceUtil>().getDisplayType() == DisplayType.FOLD_SUB && col == FOLD_SUB_MAX_COL && row == FOLD_SUB_MIN_ROW) {
                return defaultGridColumnRow
            }

            // The same currentGrid array is updated in place and returned, so an array a caller
            // kept from an earlier call also shows the new values.
            currentGrid[0] = col
            currentGrid[1] = row
        } catch (e: Exception) {
            // Any exception, including one from the provider call, ends in the default grid rather
            // than propagating.
            history.e(tag, "getGridColumnRow exception=${e.message}")
            return defaultGridColumnRow
        }

        return currentGrid
    }

    private fun createScreenTypeExtra(screenType: Int) =
            get<Bundle>().apply {
                putInt("screenType", screenType)
            }

    /**
     * A missing "cols" entry reads as 0 and is raised to the minimum. On a phone, for example, 2
     * becomes 3 and 7 becomes 4.
     */
    private fun getColumns(bundle: Bundle): Int {
        val col = bundle.getInt("cols")
        history.i(tag, "column from home = $col")

        return when (get<DeviceUtil>().getDisplayType()) {
            DisplayType.PHONE -> if (col < PHONE_MIN_COL) PHONE_MIN_COL else Math.min(col, PHONE_MAX_COL)
            DisplayType.FOLD_MAIN -> if (col < FOLD_MAIN_MIN_COL) FOLD_MAIN_MIN_COL else Math.min(col, FOLD_MAIN_MAX_COL)
            DisplayType.FOLD_SUB -> if (col < FOLD_SUB_MIN_COL) FOLD_SUB_MIN_COL else Math.min(col, FOLD_SUB_MAX_COL)
            DisplayType.TABLET -> if (col < TABLET_MIN_COL) TABLET_MIN_COL else Math.min(col, TABLET_MAX_COL)
        }
    }

    /**
     * Uses the same clamping rule as getColumns, but with the row bounds, so a missing "rows"
     * entry also yields the minimum.
     */
    private fun getRows(bundle: Bundle): Int {
        val row = bundle.getInt("rows")
        history.i(tag, "row from home = $row")

        return when (get<DeviceUtil>().getDisplayType()) {
            DisplayType.PHONE -> if (row < PHONE_MIN_ROW) PHONE_MIN_ROW else Math.min(row, PHONE_MAX_ROW)
            DisplayType.FOLD_MAIN -> if (row < FOLD_MAIN_MIN_ROW) FOLD_MAIN_MIN_ROW else Math.min(row, FOLD_MAIN_MAX_ROW)
            DisplayType.FOLD_SUB -> if (row < FOLD_SUB_MIN_ROW) FOLD_SUB_MIN_ROW else Math.min(row, FOLD_SUB_MAX_ROW)
            DisplayType.TABLET -> if (row < TABLET_MIN_ROW) TABLET_MIN_ROW else Math.min(row, TABLET_MAX_ROW)
        }
    }

    override fun isOnlyPortraitMode(): Boolean {
        // && binds tighter than ||. The global setting defaults to 1 when absent, so the result is
        // portrait-only unless that setting holds another value.
        return get<DeviceUtil>().isWinnerProject() && get<ConfigurationWrapper>().isSemDisplayDeviceTypeSub() ||
                sfwSettingsWrapper.getIntForGlobal("sehome_portrait_mode_only", 1) == 1
    }

    /**
     * The obneNo flag chooses how the shortcut is identified. Both bundle forms are passed
     * unchanged to the cross-profile caller.
     */
    override fun removeShortcutAPI(app: App) {
        val extras = if (obneNo.useShortcutManager) {
            createRemoveShortcutBundleAsShortcutManager(app)
        } else {
            createRemoveShortcutBundleAsMDMApi(app)
        }

        crossProfileCaller.removeShortcut(extras)
    }

    /**
     * Identifies the shortcut by the fixed secure-folder shortcut activity plus the app's id as a
     * string shortcut id.
     */
    private fun createRemoveShortcutBundleAsShortcutManager(app: App) =
        get<Bundle>().apply {
            putParcelable(
                "component",
                ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
                )
            )
            putString("shortcut_id", app.id.toString())
        }

    /**
     * Identifies the shortcut by the app's own component and the user id of the calling process.
     */
    private fun createRemoveShortcutBundleAsMDMApi(app: App) =
        get<Bundle>().apply {
            putParcelable("component", ComponentName(app.packageName, app.activityName))
            putInt("user_id", userHandleWrapper.semGetMyUserId())
        }

    override fun isSamsungLauncherDefault(): Boolean {
        val launcherPackageName = crossProfileCaller.getDefaultLauncher()
        history.i(tag, "isSamsungLauncher() - default launcher [$launcherPackageName]")

        // The constant sits on the left, so a null package name simply compares unequal and yields
        // false.
        return "com.sec.android.app.launcher" == launcherPackageName
    }

    /**
     * Bounds are kept as column and row pairs per display type. On a tablet, minimum, maximum and
     * default are all 5, so the tablet grid is always 5x5.
     */
    companion object {
        const val PHONE_MAX_COL = 4
        const val PHONE_MAX_ROW = 4
        const val PHONE_DEFAULT_COL = 3
        const val PHONE_DEFAULT_ROW = 4
        const val PHONE_MIN_COL = 3
        const val PHONE_MIN_ROW = 3

        const val FOLD_MAIN_DEFAULT_COL = 3
        const val FOLD_MAIN_DEFAULT_ROW = 4
        const val FOLD_MAIN_MAX_COL = 4
        const val FOLD_MAIN_MAX_ROW = 4
        const val FOLD_MAIN_MIN_COL = 3
        const val FOLD_MAIN_MIN_ROW = 3

        const val FOLD_SUB_DEFAULT_COL = 3
        const val FOLD_SUB_DEFAULT_ROW = 4
        const val FOLD_SUB_MAX_COL = 4
        const val FOLD_SUB_MAX_ROW = 4
        const val FOLD_SUB_MIN_COL = 3
        const val FOLD_SUB_MIN_ROW = 3

        const val TABLET_DEFAULT_COL = 5
        const val TABLET_DEFAULT_ROW = 5
        const val TABLET_MAX_COL = 5
        const val TABLET_MAX_ROW = 5
        const val TABLET_MIN_COL = 5
        const val TABLET_MIN_ROW = 5
    }
}
