/*
 * Keeps app labels in the private profile's launcher in step with app timer settings read from a
 * content provider. On construction and on registration it queries the timer table, splits each
 * row into package names and category names, and expands categories into packages with a second
 * query, dropping excluded packages. getLabel adds the marker prefix to labels of listed packages
 * and strips it from all others. When the timer table changes, onChange reloads the list on the IO
 * dispatcher and rewrites stored labels, folders and shortcuts in one database transaction. A
 * SecurityException from the provider is logged rather than thrown.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import com.samsung.android.feature.SemCscFeature
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Observer callbacks are posted to the main looper's handler; onChange hands the real work to a
 * coroutine so the main thread does no queries.
 */
class AppTimerHelperImpl : ContentObserver(Handler(Looper.getMainLooper())), KoinComponent,
    AppTimerHelper {

    private val history: History by inject(named("applicationHistory"))

    private val tag = AppTimerHelperImpl::class.java.simpleName
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val folderHandler: FolderHandler by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    private val semCscFeature: SemCscFeature by inject()
    private val semFloatingFeature: FloatingFeatureWrapper by inject()
    private val context: Context by inject()
    private val excludePackage = mutableListOf<String>()
    private val contentResolver: ContentResolver by lazy { context.contentResolver }
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val repositoryUtil: RepositoryUtil by inject()
    private val myUserId by lazy { userHandleWrapper.semGetMyUserId() }
    /**
     * Evaluated at construction, which forces myUserId, so both table URIs below address the
     * provider as the current user.
     */
    private val baseUri = Uri.parse("content://$myUserId@com.samsung.android.forest.db")
    private val appTimerUri: Uri = Uri.withAppendedPath(baseUri, "apptimer_table")
    private val foundPackageUri: Uri = Uri.withAppendedPath(baseUri, "foundPackages")
    /**
     * Reassigned to a fresh list on each successful reload instead of being edited in place;
     * cleared when the timer table is missing or empty.
     */
    private var timerPackageList = mutableListOf<String>()

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the fields; placed
     * above them, the injected helpers and URIs it uses would not be set yet.
     */
    init {
        initAppTimerPackageList()
    }

    companion object {
        /**
         * Keys are the category names that may appear in a timer entry; values are the categoryId
         * matched in the found-packages query.
         */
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

    // Labels of apps under an app timer start with a private-use marker character
    private fun addAppTimerPrefix(label: String): String {
        return if (!label.startsWith("\uf896")) {
            "\uf896" + label
        } else {
            label
        }
    }

    /**
     * Changes each Item in place and returns only those whose label changed, with their suspension
     * state refreshed; for example "Mail" of a listed package becomes the prefixed label and is
     * returned, while an already prefixed one is skipped.
     */
    private fun getUpdateList(appList: List<Item>, timerList: List<String>): List<Item> {
        val updateList = mutableListOf<Item>()
        for (item in appList) {
            val label = getLabel(item.packageName, item.label, timerList)
            if (item.label != label) {
                item.label = label
                item.itemSuspended =
                    packageManagerHelper.isPackageSuspendedForUser(item.packageName, myUserId)
                updateList.add(item)
            }
        }
        return updateList
    }

    private fun initAppTimerPackageList() {
        try {
            updateExcludePackage()
            updateTimerPackageList()
        } catch (e: SecurityException) {
            history.e(tag, "Init SecurityException occur :${e.message}")
        }
    }

    private fun isCategory(name: String) = categoryMap.containsKey(name)

    private fun isContainTimerPackageList(packageName: String, timerList: List<String>) =
        timerList.contains(packageName)

    private fun isExcludePackage(packageName: String) = excludePackage.contains(packageName)

    /**
     * Splits on commas and trims each part; "com.a, dw_category_game ,com.b" adds com.a and com.b
     * to timerList unless excluded and returns [0].
     */
    private fun parsePackageName(
        packageName: String,
        timerList: MutableList<String>,
    ): List<Int> {
        val categoryList = mutableListOf<Int>()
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

    /**
     * Runs one query per category and appends each non-null, non-excluded name to timerList, so a
     * package in two categories is added twice.
     */
    private fun readCategoryList(
        categoryList: List<Int>,
        timerList: MutableList<String>,
    ) {
        categoryList.forEach {
            contentResolver.query(
                foundPackageUri,
                null,
                "categoryId like ?",
                arrayOf(it.toString()),
                null
            ).use { cursor ->
                if (cursor == null) {
                    history.w(tag, "foundPackageUri cursor is null")
                    // This return leaves the whole method, so categories after a null cursor are
                    // not queried.
                    return
                }
                if (cursor.count <= 0) {
                    history.w(tag, "foundPackageUri cursor is empty")
                }
                while (cursor.moveToNext()) {
                    val name =
                        cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    if (name != null) {
                        if (!isExcludePackage(name.trim())) {
                            timerList.add(name.trim())
                        }
                    }
                }
            }
        }
    }

    private fun removeAppTimerPrefix(label: String): String {
        return if (label.startsWith("\uf896")) {
            label.removePrefix("\uf896")
        } else {
            label
        }
    }

    /**
     * The first entry comes from the CSC feature, falling back to the decoded default; the
     * floating feature value is a semicolon-separated list and is only added when not empty.
     */
    private fun updateExcludePackage() {
        excludePackage.add(
            semCscFeature.getString(
                "CscFeature_RIL_ConfigCellBroadcastReceiverPkg",
                String(
                    Base64.decode(
                        "Y29tLnNhbXN1bmcuYW5kcm9pZC5tZXNzYWdpbmc=",
                        Base64.DEFAULT
                    )
                )
            )
        )
        excludePackage.add(
            String(
                Base64.decode(
                    "Y29tLnNhbXN1bmcuYW5kcm9pZC5mb3Jlc3Q=",
                    Base64.DEFAULT
                )
            )
        )
        val excludePackageString =
            semFloatingFeature.getString("SEC_FLOATING_FEATURE_DWB_CONFIG_UNSUSPENDABLE_PACKAGE_NAME")
        if (TextUtils.isEmpty(excludePackageString).not()) {
            excludePackage.addAll(excludePackageString.split(";"))
        }
        history.w(tag, "excludePackage is $excludePackage")
    }

    /**
     * Reads the private profile's apps, saves those with changed labels, then passes each folder
     * its children; because getUpdateList edits the shared Item objects, the children already
     * carry the new labels.
     */
    private suspend fun updateItemList(timerList: List<String>) {
        val roomDatabase = get<RoomDataBaseHelper>()
        roomDatabase.withTransaction {
            val privateItemList: List<Item> =
                repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
            val folderItemList = privateItemList.filter {
                it.isFolder()
            }
            // With no apps nothing is written and shortcuts are not refreshed.
            if (privateItemList.isNotEmpty()) {
                val updateList = getUpdateList(privateItemList, timerList)
                repositoryUtil.updateAppList(updateList)
                folderItemList.forEach { folderItem ->
                    val folderChildren =
                        privateItemList.filter { it.parentId == folderItem.id }
                    folderHandler.updateFolder(folderItem, folderChildren)
                }
                shortcutUtil.updateShortcutsFromPackageChanged()
            }
        }
    }

    /**
     * Returns the list it stores, so onChange works with the same snapshot that getLabel will use.
     */
    private fun updateTimerPackageList(): List<String> {
        val newTimerList = mutableListOf<String>()
        val categoryList = mutableListOf<Int>()
        contentResolver.query(appTimerUri, null, null, null, null).use { cursor ->
            if (cursor == null) {
                history.w(tag, "appTimerUri cursor is null")
                timerPackageList.clear()
                // An empty result makes updateItemList strip the prefix from every label.
                return emptyList()
            }
            if (cursor.count <= 0) {
                history.w(tag, "appTimerUri cursor is empty")
                timerPackageList.clear()
                return emptyList()
            }
            while (cursor.moveToNext()) {
                val packageName =
                    cursor.getString(cursor.getColumnIndexOrThrow("package_name"))
                if (packageName != null) {
                    // A row may hold several comma-separated entries; packages go straight into
                    // the new list and category ids are collected for the second query.
                    categoryList.addAll(parsePackageName(packageName, newTimerList))
                }
            }
        }
        readCategoryList(categoryList, newTimerList)
        timerPackageList = newTimerList
        history.i(tag, "onChange updateTimerPackageList timerPackageList is[$timerPackageList]")
        return newTimerList
    }

    /**
     * With no timer packages loaded the label is returned exactly as given.
     */
    override fun getLabel(packageName: String, label: String): String {
        if (timerPackageList.isEmpty()) {
            return label
        }
        return getLabel(packageName, label, timerPackageList)
    }

    /**
     * Adding and removing are both idempotent, so calling this on an already processed label
     * leaves it as it is.
     */
    private fun getLabel(packageName: String, label: String, timerList: List<String>): String {
        return if (isContainTimerPackageList(packageName, timerList)) {
            addAppTimerPrefix(label)
        } else {
            removeAppTimerPrefix(label)
        }
    }

    /**
     * SecurityException is caught inside the coroutine, since it would not reach a try around
     * launch.
     */
    override fun onChange(selfChange: Boolean) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val timerList = updateTimerPackageList()
                updateItemList(timerList)
            } catch (e: SecurityException) {
                history.e(tag, "onChange SecurityException occur: ${e.message}")
            }
        }
    }

    override fun registerContentObserver() {
        try {
            // Loads the current list before registering so labels are correct even before the
            // first change notification.
            updateTimerPackageList()
            // notifyForDescendants is false, so only changes reported for this exact URI trigger
            // onChange.
            contentResolver.registerContentObserver(appTimerUri, false, this)
            history.i(tag, "AppTimer registerContentObserver ")
        } catch (e: SecurityException) {
            history.e(tag, "register SecurityException occur: ${e.message}")
        }
    }

    override fun unregisterContentObserver() {
        try {
            contentResolver.unregisterContentObserver(this)
            history.i(tag, "AppTimer unregisterContentObserver ")
        } catch (e: SecurityException) {
            history.e(tag, "unregister SecurityException occur: ${e.message}")
        }
    }
}
