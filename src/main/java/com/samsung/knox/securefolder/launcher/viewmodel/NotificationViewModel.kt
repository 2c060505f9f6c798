package com.samsung.knox.securefolder.launcher.viewmodel

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.UserHandle
import android.service.notification.StatusBarNotification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.common.wrapper.android.RankingMapWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.common.preference.Preference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NotificationViewModel : ViewModel(), KoinComponent {
    companion object {
        const val BADGE_PROVIDER_URI = "@com.sec.badge/apps"
    }

    private val tag = this.javaClass.simpleName
    private val repository: Repository by lazy { ServiceLocator.repository }
    val preference: Preference by inject(named("folderPref"))
    val userHandleWrapper: UserHandleWrapper by inject()
    private val history: History by inject(named("applicationHistory"))
    private val badgeMap: HashMap<String, Int> by lazy { getBadgeMapFromBadgeProvider() }
    private val coroutineScope: CoroutineScope by inject(qualifier = named("global"))
    private val coroutineDispatcher: CoroutineDispatcher by inject(qualifier = named("io"))
    private var job: Job? = null

    /**
     * Recomputes the notification badge count of every app from the active notifications.
     *
     * @param packageName Not used.
     * @param statusBarNotificationList An array of active notifications.
     * @param rankingMapWrapper The ranking map of the active notifications.
     */
    fun onUpdateNotification(
        packageName: String? = null,
        statusBarNotificationList: Array<out StatusBarNotification>,
        rankingMapWrapper: RankingMapWrapper,
    ) {
        // Cancelling the previous job during its delay means only the last of several calls within
        // 500 ms does any work.
        job?.cancel()
        job =
            coroutineScope.launch(coroutineDispatcher) {
                // Waits for a burst of notification updates to settle before querying the badge
                // provider and the repository.
                delay(500)
                // Reset badge map
                initBadgeMap()

                // Every app is given a count, including 0, and the whole list goes back to the
                // repository in one update.
                val appList = repository.getAppList()
                appList.forEach { app ->
                    var showBadge = false
                    run breaker@{
                        statusBarNotificationList.forEach { sbn ->
                            // iterate over active notifications in the system
                            val ranking = get<RankingWrapper>()
                            rankingMapWrapper.getRanking(sbn.key, ranking)

                            if (sbn.user.isSecureFolderUser()
                                && sbn.packageName == app.packageName && ranking.showBadge
                            ) {
                                showBadge = true
                                // Leaving the run block stops the scan at the first matching
                                // notification; a plain return from the forEach lambda would only
                                // skip to the next one.
                                return@breaker
                            }
                        }
                    }

                    // An app with no badge-enabled Secure Folder notification gets 0, even if the
                    // badge provider has a count for it.
                    app.badgeCount = if (showBadge) {
                        getBadgeCount(app, statusBarNotificationList)
                    } else {
                        0
                    }
                }
                // send final update to repository
                repository.updateAppList(appList)
            }
    }

    private fun UserHandle.isSecureFolderUser(): Boolean {
        val notificationUserId = userHandleWrapper.semGetIdentifier(this)
        val myUserId = userHandleWrapper.semGetMyUserId()
        // Only notifications posted for the user this process runs as count toward badges.
        return notificationUserId == myUserId
    }

    /**
     * Updates the notification badge count for the given package name.
     *
     * @param packageName The package name of the app for which the badge is updated.
     * @param statusBarNotificationList An array of active notifications.
     */
    private fun updateAppBadgeCount(
        packageName: String,
        statusBarNotificationList: Array<out StatusBarNotification>,
        rankingMap: RankingMapWrapper,
    ) {
        var showBadge: Boolean = false
        run breaker@{
            statusBarNotificationList.forEach { sbn ->
                val ranking = get<RankingWrapper>()
                rankingMap.getRanking(sbn.key, ranking)

                if (sbn.user.isSecureFolderUser()
                    && sbn.packageName == packageName && ranking.showBadge
                ) {
                    showBadge = true
                    return@breaker
                }
            }
        }

        if (showBadge) {
            viewModelScope.launch(coroutineDispatcher) {
                // singleOrNull gives null when no app or more than one app has this package, and
                // then nothing is updated.
                val app = repository.getAppList().singleOrNull { it.packageName == packageName }
                app?.let {
                    app.badgeCount = getBadgeCount(app, statusBarNotificationList)
                    repository.updateAppList(listOf(app))
                }
            }
        }
    }

    /**
     * Computes the notification badge count for the given app.
     *
     * @param app The app for which the badge count is computed.
     * @param statusBarNotificationList An array of active notifications.
     */
    private fun getBadgeCount(
        app: App,
        statusBarNotificationList: Array<out StatusBarNotification>,
    ): Int {
        var badgeCount = 0
        // A provider count takes precedence over counting notifications, unless it is -1. For
        // example, "a" mapped to 3 gives 3, while "a" mapped to -1 falls back to the
        // notifications.
        if (shouldApplyBadgeProvider(badgeMap, app.packageName)) {
            badgeCount = badgeMap[app.packageName] ?: 0
        } else {
            for (sbn in statusBarNotificationList) {
                // Ensure the notification belongs to Secure Folder user
                if (sbn.user.isSecureFolderUser() && sbn.packageName == app.packageName) {
                    // Skip group summaries
                    if (!sbn.notification.flags.isGroupSummary()) {
                        // An unset number (0) still counts as one, so numbers 0 and 5 add up to 6.
                        badgeCount += sbn.notification.number.coerceAtLeast(1)
                    }
                }
            }
        }
        return badgeCount
    }

    /**
     * Determines whether the Badge Provider should be applied for the given package.
     */
    private fun shouldApplyBadgeProvider(badgeMap: HashMap<String, Int>, packageName: String): Boolean {
        return badgeMap.containsKey(packageName) && badgeMap[packageName] != null && badgeMap[packageName] != -1
    }

    /**
     * Refreshes the badge map from the Badge Provider.
     */
    private fun initBadgeMap() {
        // Clearing first keeps packages that have left the provider from keeping their old counts.
        badgeMap.clear()
        badgeMap.putAll(getBadgeMapFromBadgeProvider())
    }

    /**
     * Retrieves the badge count map from the Badge Provider for the current user.
     */
    private fun getBadgeMapFromBadgeProvider(): HashMap<String, Int> {
        val uri = "content://${userHandleWrapper.semGetMyUserId()}${BADGE_PROVIDER_URI}"

        val projection = arrayOf("package", "badgecount")
        history.i(
            tag,
            "getBadgeMapFromBadgeProvider uri=$uri, projection={${projection[0]}, ${projection[1]}}"
        )

        val resultMap = HashMap<String, Int>()

        try {
            val context: Context = get<Context>()
            val cursor =
                context.contentResolver.query(Uri.parse(uri), projection, null, null, null)

            if (cursor != null) {
                cursor.use { cursor ->
                    while (cursor.moveToNext()) {
                        val packageIndex = cursor.getColumnIndex("package")
                        val badgeIndex = cursor.getColumnIndex("badgecount")
                        val pkgName = cursor.getString(packageIndex)
                        val badgeCount = cursor.getInt(badgeIndex)
                        resultMap[pkgName] = badgeCount
                    }
                }
            }
        } catch (e: Exception) {
            history.i(tag, "getBadgeMapFromBadgeProvider exception=${e.message}")
            e.printStackTrace()
        }

        history.i(tag, "getBadgeMapFromBadgeProvider badgeMap=${resultMap}")
        return resultMap
    }

    /**
     * Checks if the notification is a group summary based on its flags.
     *
     * @param flags The notification flags.
     * @return True if it's a group summary, false otherwise.
     */
    private fun Int.isGroupSummary(): Boolean {
        // Infix `and` binds tighter than `!=`, so this reads as (this and FLAG_GROUP_SUMMARY) !=
        // 0.
        return this and Notification.FLAG_GROUP_SUMMARY != 0
    }
}
