/*
 * Puts a marker prefix on launcher app labels for apps that have a timer in a Digital Wellbeing
 * content provider, and strips it from the others. The timer set is read from the provider's app
 * timer table, where each row holds comma-separated package names or category keys; category keys
 * are turned into packages through a second table, and excluded packages are dropped. getLabel
 * answers from the cached list, while onChange rebuilds that list on a coroutine and rewrites
 * stored labels, folders and shortcuts in one database transaction. Every public entry point and
 * the constructor do nothing when obneNo reports digital wellbeing disabled.
 */
package com.samsung.knox.launcher.util

import c8.L_2
import com.samsung.android.feature.SemCscFeature
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.helper.launcher.ShortcutUtil
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.RoomDataBaseHelper
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapper
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import r8.logMessage

/**
 * The observer's handler is bound to the main looper, so onChange arrives on the main thread, and
 * it moves the provider reads and database writes into a coroutine.
 */
class AppTimerHelperImpl : ContentObserver(Handler(Looper.getMainLooper())),
    KoinComponent, AppTimerHelper {

    private val history: History by inject(named("applicationHistory"))
    private val tag = AppTimerHelperImpl::class.java.simpleName
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val folderHandler: FolderHandler by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    private val semCscFeature: SemCscFeature by inject()
    private val semFloatingFeature: FloatingFeatureWrapper by inject()
    private val obneNo: DebugFeature by inject()
    private val context: Context by inject()
    /**
     * Replaced as a whole by updateTimerPackageList, not edited in place. When it is empty,
     * getLabel returns labels exactly as given, including any prefix they already carry.
     */
    private var timerPackageList = mutableListOf<String>()
    private val excludePackage = mutableListOf<String>()
    private val contentResolver: ContentResolver by lazy {
        context.contentResolver
    }

    private val userHandleWrapper: UserHandleWrapper by inject()
    private val repositoryUtil: RepositoryUtil by inject()

    private val myUserId: Int by lazy {
        userHandleWrapper.semGetMyUserId()
    }

    private val baseUri =
        Uri.parse("content://${myUserId}@com.samsung.android.forest.db")
    private val appTimerUri = Uri.withAppendedPath(baseUri, "apptimer_table")
    private val foundPackageUri = Uri.withAppendedPath(baseUri, "foundPackages")

    /**
     * Declared after the property initializers, so the URIs and the exclude list exist when the
     * first read happens.
     */
    init {
        initAppTimerPackageList()
    }

    override fun getLabel(packageName: String, label: String): String {
        if (!obneNo.getEnableDigitalWellbeing()) {
            history.i(tag, "getLabel digital wellbeing is disabled")
            return label
        }
        if (timerPackageList.isEmpty()) {
            return label
        }
        return getLabel(packageName, label, timerPackageList)
    }

    private fun getLabel(
        packageName: String?, label: String, timerList: List<String>
    ): String {
        // With "com.a" in the list, "Maps" becomes ALARM_PREFIX + "Maps"; for a package outside
        // the list, a leading prefix is stripped again.
        return if (isContainTimerPackageList(packageName, timerList)) {
            addAppTimerPrefix(label)
        } else {
            removeAppTimerPrefix(label)
        }
    }

    private fun addAppTimerPrefix(label: String): String {
        var name = label
        // The contains check keeps the call idempotent: a label that is already marked is not
        // prefixed twice.
        if (!name.contains(ALARM_PREFIX)) {
            name = "$ALARM_PREFIX$name"
        }
        return name
    }

    /**
     * Mutates the passed items in place and returns only those whose label changed, so unchanged
     * rows are not written back; the suspended state is refreshed only for changed items.
     */
    private fun getUpdateList(appList: List<Item>, timerList: List<String>): List<Item> {
        val updateApps = mutableListOf<Item>()
        appList.forEach { app ->
            val newLabel = getLabel(app.packageName, app.label, timerList)
            if (app.label != newLabel) {
                app.label = newLabel
                app.isItemSuspended = packageManagerHelper.isPackageSuspendedForUser(
                    app.packageName,
                    myUserId
                )
                updateApps.add(app)
            }
        }
        return updateApps
    }

    private fun initAppTimerPackageList() {
        if (!obneNo.getEnableDigitalWellbeing()) {
            history.i(tag, "initAppTimerPackageList digital wellbeing is disabled")
            return
        }
        // If the provider refuses access, the exception is logged and the cached list stays empty.
        try {
            updateExcludePackage()
            updateTimerPackageList()
        } catch (e: SecurityException) {
            logMessage("Init SecurityException occur :", e.message, history, tag)
        }
    }

    private fun isCategory(name: String): Boolean {
        return categoryMap.containsKey(name)
    }

    private fun isContainTimerPackageList(
        packageName: String?,
        timerList: List<String>
    ): Boolean {
        return timerList.contains(packageName)
    }

    private fun isExcludePackage(packageName: String): Boolean {
        return excludePackage.contains(packageName)
    }

    // Entries are either category keys (collected as ids) or package names (added to timerList)
    private fun parsePackageName(
        packageName: String, timerList: MutableList<String>
    ): List<Int> {
        // For the value "dw_category_game, com.a" this returns [0] and adds "com.a" to timerList;
        // trim removes the space after each comma.
        var categoryList = mutableListOf<Int>()
        packageName.split(",").forEach {
            if (isCategory(it.trim())) {
                categoryList.add(categoryMap.getValue(it.trim()))
            } else {
                if (!isExcludePackage(it.trim())) {
                    timerList.add(it.trim())
                }
            }
        }
        return categoryList
    }

    private fun readCategoryList(categoryList: List<Int>, timerList: MutableList<String>) {
        // Runs one provider query per category id, matching the categoryId column against the id
        // as a string.
        categoryList.forEach { category ->
            contentResolver.query(
                foundPackageUri,
                null,
                "categoryId like ?", arrayOf(category.toString()),
                null
            )
                .use { c ->
                    if (c == null) {
                        history.w(tag, "foundPackageUri cursor is null")
                        return
                    }
                    // An empty cursor is only logged; the loop below then adds nothing.
                    if (c.count <= 0) {
                        history.w(tag, "foundPackageUri cursor is empty")
                    }

                    while (c.moveToNext()) {
                        val name = c.getString(c.getColumnIndexOrThrow("name"))
                        name?.let {
                            if (!isExcludePackage(it.trim())) {
                                timerList.add(it.trim())
                            }
                        }
                    }
                }
        }
    }

    private fun removeAppTimerPrefix(label: String): String {
        var name = label
        // removePrefix strips only a leading marker, so a label holding the marker somewhere else
        // comes back unchanged.
        if (name.contains(ALARM_PREFIX)) {
            name = name.removePrefix(ALARM_PREFIX)
        }
        return name
    }

    /**
     * Built once from init: the CSC-configured package (with a Base64-decoded default), a second
     * Base64-decoded package, and the semicolon-separated floating-feature list when it is not
     * empty.
     */
    private fun updateExcludePackage() {
        excludePackage.add(
            semCscFeature.getString(
                "CscFeature_RIL_ConfigCellBroadcastReceiverPkg",
                String(Base64.decode("Y29tLnNhbXN1bmcuYW5kcm9pZC5tZXNzYWdpbmc=", Base64.DEFAULT))
            )
        )
        excludePackage.add(String(Base64.decode("Y29tLnNhbXN1bmcuYW5kcm9pZC5mb3Jlc3Q=", Base64.DEFAULT)))
        val dwbExcludesPackage =
            semFloatingFeature.getString("SEC_FLOATING_FEATURE_DWB_CONFIG_UNSUSPENDABLE_PACKAGE_NAME")
        if (!TextUtils.isEmpty(dwbExcludesPackage)) {
            excludePackage.addAll(dwbExcludesPackage.split(";"))
        }
        history.w(tag, "excludePackage is $excludePackage")
    }

    private suspend fun updateItemList(timerList: List<String>) {
        // The relabeling, folder refresh and shortcut refresh share one Room transaction, so
        // either all of them are committed or none are.
        get<RoomDataBaseHelper>().withTransaction {
            val appList = repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)

            val folderList = appList.filter { it.isFolder }

            if (appList.isEmpty()) {
                return@withTransaction
            }

            val updateApps = getUpdateList(appList, timerList)

            repositoryUtil.updateAppList(updateApps)

            // Each folder is refreshed with its children taken from appList, whose items
            // getUpdateList has already relabeled in place.
            folderList.forEach { folder ->
                val apps = appList.filter { it.parentId == folder.id }
                folderHandler.updateFolder(folder, apps)
            }
            shortcutUtil.updateShortcutsFromPackageChanged()
        }
    }

    /**
     * A null or empty timer table clears the cache and returns an empty list, so the onChange that
     * follows strips the prefix from every stored label.
     */
    private fun updateTimerPackageList(): List<String> {
        val timerList = mutableListOf<String>()
        val categoryList = mutableListOf<Int>()
        contentResolver.query(appTimerUri, null, null, null, null)
            .use { cursor ->
                if (cursor == null) {
                    history.w(tag, "appTimerUri cursor is null")
                    timerPackageList.clear()
                    return emptyList()
                }
                if (cursor.count <= 0) {
                    history.w(tag, "appTimerUri cursor is empty")
                    timerPackageList.clear()
                    return emptyList()
                }
                while (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("package_name"))
                    name?.let {
                        categoryList.addAll(parsePackageName(it, timerList))
                    }
                }
            }

        // Category rows are resolved only after the timer cursor is closed, and their packages are
        // appended to the same list.
        readCategoryList(categoryList, timerList)
        // Assigned only after both reads succeed, so an exception part way through keeps the
        // previous list.
        timerPackageList = timerList
        history.i(tag, "onChange updateTimerPackageList timerPackageList is[$timerPackageList]")
        return timerList
    }

    /**
     * Called when the app timer table changes; the list is rebuilt before the stored items are
     * updated, because updateItemList works from the fresh list.
     */
    override fun onChange(selfChange: Boolean) {
        if (!obneNo.getEnableDigitalWellbeing()) {
            history.i(tag, "onChange digital wellbeing is disabled")
            return
        }
        coroutineScope.launch(L_2.c) {
            try {
                val list = updateTimerPackageList()
                updateItemList(list)
            } catch (e: SecurityException) {
                logMessage("onChange SecurityException occur: ", e.message, history, tag)
            }
        }
    }

    override fun registerContentObserver() {
        if (!obneNo.getEnableDigitalWellbeing()) {
            history.i(tag, "registerContentObserver digital wellbeing is disabled")
            return
        }
        try {
            // Refreshes the cache before registering, so labels are current even if no change is
            // ever reported; registration is only for the exact table URI, without descendants.
            updateTimerPackageList()
            contentResolver.registerContentObserver(
                appTimerUri, false, this
            )
            history.i(tag, "AppTimer registerContentObserver ")
        } catch (e: SecurityException) {
            logMessage("register SecurityException occur: ", e.message, history, tag)
        }

    }

    /**
     * Has the same feature guard as registration, so an observer registered while the feature was
     * enabled is not removed if it is disabled later.
     */
    override fun unregisterContentObserver() {
        if (!obneNo.getEnableDigitalWellbeing()) {
            history.i(tag, "unregisterContentObserver digital wellbeing is disabled")
            return
        }
        try {
            contentResolver.unregisterContentObserver(
                this
            )
            history.i(tag, "AppTimer unregisterContentObserver ")
        } catch (e: SecurityException) {
            logMessage("unregister SecurityException occur: ", e.message, history, tag)
        }

    }

    /**
     * Marker and category ids shared by the label and parsing code.
     */
    companion object {
        // Marker put in front of the labels of apps that have an app timer
        private const val ALARM_PREFIX = "\uf896"

        // Digital Wellbeing category keys and their category ids
        private val categoryMap = mapOf(
            "dw_category_others" to -1,
            "dw_category_game" to 0,
            "dw_category_audio" to 1,
            "dw_category_video" to 2,
            "dw_category_image" to 3,
            "dw_category_social" to 4,
            "dw_category_news" to 5,
            "dw_category_maps" to 6,
            "dw_category_productivity" to 7,
            "dw_category_accessibility" to 8,
            "dw_category_shopping" to 100,
            "dw_category_health" to 101
        )
    }
}
