/*
 * Gathers Secure Folder launcher statistics and hands them to SALogging as status and event logs.
 * launcherStatusLogging builds several text summaries from the app lists: all apps, non-default
 * apps, apps missing from the main user, per-category counts and hidden apps. It stores each under
 * its own status key, followed by usage, media and account figures from helper objects. The event
 * overloads only forward their arguments on the default dispatcher. Dependencies come from Koin
 * through inject and lazy get, so each is resolved on first use, and every summary shares the
 * lazily read country code.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import android.content.Context
import android.content.res.Resources
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingAccountHelper
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingMediaInfoHelper
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.securefolder.common.model.AppCategory
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.common.salogging.defaultstatus.AppListChunksDetail
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import com.samsung.knox.securefolder.launcher.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

internal class SaLoggingHelperImpl : KoinComponent, SaLoggingHelper {
    private val tag = SaLoggingHelperImpl::class.java.simpleName
    private val history: History by inject(named("launcherHistory"))
    private val context : Context by inject()
    private val saLogging: SALogging by inject()
    private val applicationInfoUtil: ApplicationInfoUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val saLoggingUserInfoHelper: SaLoggingUserInfoHelper by inject()
    private val systemWrapper: SystemWrapper by inject()
    private val saLoggingMediaInfoHelper: SaLoggingMediaInfoHelper by inject()
    private val saLoggingAccountHelper: SaLoggingAccountHelper by inject()

    /**
     * Resolved once on first access; this user id is the one checked by
     * getAppsNotInstalledOnPersonalSpace, so a package counts as missing only relative to this
     * user.
     */
    private val mainUserId by lazy { getKoin().get<UserManagerWrapper>().mainUserId }
    /**
     * Read from the resource array once and reused; getNoneDefaultAppList treats any package name
     * listed here as default.
     */
    private val defaultApps by lazy { getKoin().get<Resources>().getStringArray(R.array.secure_folder_default_apps) }
    private val countryISOCode by lazy { getKoin().get<SemSystemPropertiesUtil>().getCountryISOCode() }

    /**
     * Runs on the default dispatcher after a 500 ms delay. All five summary strings are built
     * before the first insert, then the status keys are written in a fixed sequence.
     */
    override suspend fun launcherStatusLogging(appList: List<Item>, hideAppList: List<Item>) =
        withContext(dispatcherProvider.default) {
            delay(500)
            val installedAppsList = getInstalledAppList(appList)
            val noneDefaultAppList = getNoneDefaultAppList(appList)
            val appListNotInstalledOnPersonalSpace = getAppsNotInstalledOnPersonalSpace(appList)
            val appsCategoryText = getAppsCategory(appList)
            val hiddenAppListString = getHiddenAppList(hideAppList)
            history.i(tag, "launcherStatusLogging() - $installedAppsList")
            saLogging.insertStatusLog("SFS2000", installedAppsList)
            saLogging.insertStatusLog(
                "SFS2001", AppListChunksDetail.get(appList.size)
            )
            saLogging.insertStatusLog("SFS2003", isUseCustomizeName())
            saLogging.insertStatusLog("SFS2004", noneDefaultAppList)
            saLogging.insertStatusLog(
                "SFS2005", appListNotInstalledOnPersonalSpace
            )
            saLogging.insertStatusLog("SFS2006", appsCategoryText)
            saLogging.insertStatusLog("SFS2301", hiddenAppListString)
            // One timestamp is taken and passed to both frequency calls, so unlock and
            // home-execute frequencies are computed against the same instant.
            val screenUseTime = systemWrapper.currentTimeMillis()
            saLogging.insertStatusLog("SFS9994", saLoggingUserInfoHelper.getUnlockFrequency(screenUseTime))
            saLogging.insertStatusLog("SFS9995", saLoggingUserInfoHelper.getHomeExecuteFrequency(screenUseTime))
            saLogging.insertStatusLog("SFS9996", saLoggingMediaInfoHelper.getMediaInfo())
            saLogging.insertStatusLog("SFS9997", saLoggingAccountHelper.getAccountInfo())
        }


    /**
     * Single-detail overload; the map-based overload below differs only in passing a map of
     * details through to insertEventLog.
     */
    override suspend fun launcherEventLogging(
        screenId: String,
        eventId: String,
        detail: String,
        value: Int
    ) = withContext(dispatcherProvider.default) {
        saLogging.insertEventLog(screenId, eventId, detail, value)
    }

    override suspend fun launcherEventLogging(
        screenId: String,
        eventId: String,
        details: HashMap<String, String>,
        value: Int
    ) = withContext(dispatcherProvider.default) {
        saLogging.insertEventLog(screenId, eventId, details, value)
    }

    private fun getAppsCategory(appList: List<Item>): String {
        // Every category is seeded with 0 so categories with no apps still appear in the output.
        // mutableMapOf keeps insertion order, so the text follows AppCategory.entries order.
        val appsCategoryMap = mutableMapOf<AppCategory, Int>().apply {
            for (category in AppCategory.entries) put(category, 0)
        }
        for (element in appList) {
            // Adds one per app to its category's count. For example, two apps of the same category
            // take that entry from 0 to 2.
            appsCategoryMap[element.appCategory] = appsCategoryMap[element.appCategory]?.plus(1) ?: 0
        }
        return buildString {
            append(
                "Apps Category CountryISOCode[$countryISOCode], Total[${appList.size}], "
            )
            // The map holds exactly AppCategory.entries.size keys, so comparing the index against
            // that size leaves out the separator after the last entry only.
            appsCategoryMap.onEachIndexed { index, entry ->
                append("${entry.key}[${entry.value}]")
                if (index != AppCategory.entries.size - 1) append(", ")
            }
        }
    }

    private fun getAppsNotInstalledOnPersonalSpace(appList: List<Item>): String {
        val stringBuilder = StringBuilder()
        // Keeps only the items whose package is not installed for mainUserId. An empty input
        // yields just the header text.
        val itemList = appList.filterNot {
            packageManagerHelper.isPackageInstalledAsUser(
                it.packageName,
                mainUserId
            )
        }
        stringBuilder.apply {
            append("Apps not installed on Personal space CountryISOCode[$countryISOCode], ")
            // Sorting keeps the output stable regardless of input order; packages "b" and "a" are
            // written as "a, b". The sorted list has the same size as itemList, so the separator
            // check stays correct.
            itemList.sortedBy { it.packageName }
                .forEachIndexed { index, element ->
                    append(element.packageName)
                    if (index != itemList.size - 1) append(", ")
                }
        }
        return stringBuilder.toString()
    }

    private fun getHiddenAppList(hideAppList: List<Item>): String = buildString {
        // Total counts every entry of hideAppList, including duplicates, because the list is not
        // deduplicated before counting or printing.
        append("Hide Apps CountryISOCode[$countryISOCode], Total[${hideAppList.size}], ")
        hideAppList.sortedBy { it.packageName }
            .forEachIndexed { index, element ->
                append(element.packageName)
                if (index != hideAppList.size - 1) append(", ")
            }
    }

    private fun getInstalledAppList(appList: List<Item>): String = buildString {
        append("All apps on Secure Folder CountryISOCode[$countryISOCode], ")
        // The index is checked against appList.size, which equals the sorted copy's size, so no
        // trailing comma is written.
        appList.sortedBy { it.packageName }
            .forEachIndexed { index, element ->
                append(element.packageName)
                if (index != appList.size - 1) append(", ")
            }
    }

    private fun getNoneDefaultAppList(appList: List<Item>): String {
        val stringBuilder = StringBuilder()
        // Membership uses string equality against the defaultApps array, so a package listed there
        // is excluded even if it appears more than once in appList.
        val itemList = appList.filterNot { it.packageName in defaultApps }
        stringBuilder.apply {
            append("None Default Apps CountryISOCode[$countryISOCode], ")
            itemList.sortedBy { it.packageName }
                .forEachIndexed { index, element ->
                    append(element.packageName)
                    if (index != itemList.size - 1) append(", ")
                }
        }
        return stringBuilder.toString()
    }

    /**
     * Returns 0 when the current app name equals the default name resource and 1 otherwise; a
     * renamed folder yields 1 for status key SFS2003.
     */
    private fun isUseCustomizeName(): Int =
        if (getSecureFolderName() == getDefaultSecureFolderName()) 0 else 1

    private fun getDefaultSecureFolderName(): String =
        context.getString(R.string.secure_folder_app_name)

    private fun getSecureFolderName(): String =
        applicationInfoUtil.getAppName()

    /**
     * Points KoinComponent at the global Koin instance, so every inject and lazy get in this class
     * requires Koin to be started before first use.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
