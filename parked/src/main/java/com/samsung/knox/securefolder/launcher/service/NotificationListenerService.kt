/*
 * Keeps a NotificationViewModel in step with the notifications shown on the device by passing it
 * the active notifications and a ranking-based object fetched from Koin. Each listener callback,
 * and a content observer on a per-user badge provider, first checks NotificationManagerUtil's
 * binding flag, then calls onUpdateNotification inside a try block that logs failures to the
 * application history and prints the stack trace. The observer is registered when the listener
 * connects and unregistered when it disconnects. Posted and removed notifications pass their
 * package name. Connect, badge and ranking events pass null.
 */
package com.samsung.knox.securefolder.launcher.service

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.service.notification.StatusBarNotification
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.NotificationManagerUtil
import com.samsung.knox.securefolder.launcher.viewmodel.NotificationViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class NotificationListenerService : android.service.notification.NotificationListenerService(), KoinComponent {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val notificationManagerUtil: NotificationManagerUtil by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * Created on first use, then shared by every callback and the badge observer for the life of
     * the service.
     */
    private val notificationViewModel by lazy {
        NotificationViewModel()
    }

    /**
     * The main-looper Handler makes onChange run on the main thread. Any change under the badge
     * URI, including child URIs, sends a full refresh with no package name, using the current
     * ranking.
     */
    private val badgeProviderContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            history.i(tag, "badgeProviderContentObserver onChanged")
            if (notificationManagerUtil.isBindingNotificationListenerService()) {
                try {
                    notificationViewModel.onUpdateNotification(
                        null,
                        activeNotifications,
                        get(parameters = { parametersOf(currentRanking) })
                    )
                } catch (e: Exception) {
                    history.e(tag, "badgeProviderContentObserver onChanged ${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }

    private fun registerBadgeProviderContentObserver() {
        val uri = Uri.parse("content://${userHandleWrapper.semGetMyUserId()}@com.sec.badge/apps")
        // Passing true also delivers changes made to URIs below /apps.
        contentResolver.registerContentObserver(uri, true, badgeProviderContentObserver)
    }

    private fun unregisterBadgeProviderContentObserver() {
        contentResolver.unregisterContentObserver(badgeProviderContentObserver)
    }

    /**
     * The observer is registered only when the binding check passes. An initial snapshot is then
     * pushed so the view model is filled before the first posted or removed event arrives.
     */
    override fun onListenerConnected() {
        super.onListenerConnected()
        history.i(tag, "onListenerConnected")
        if (notificationManagerUtil.isBindingNotificationListenerService()) {
            registerBadgeProviderContentObserver()
            try {
                notificationViewModel.onUpdateNotification(
                    null,
                    activeNotifications,
                    get(parameters = { parametersOf(currentRanking) })
                )
            } catch (e: Exception) {
                history.e(tag, "onNotificationPosted ${e.message}")
                e.printStackTrace()
            }
        }
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        history.i(tag, "onListenerDisconnected")
        // This is called whether or not the observer was registered in onListenerConnected.
        unregisterBadgeProviderContentObserver()
    }

    /**
     * The package name of the posted notification goes with the full active list, so the view
     * model can tell which app changed.
     */
    override fun onNotificationPosted(statusBarNotification: StatusBarNotification) {
        super.onNotificationPosted(statusBarNotification)
        history.i(tag, "onNotificationPosted ${statusBarNotification.packageName}")
        if (notificationManagerUtil.isBindingNotificationListenerService()) {
            try {
                notificationViewModel.onUpdateNotification(
                    statusBarNotification.packageName,
                    activeNotifications,
                    get(parameters = { parametersOf(currentRanking) })
                )
            } catch (e: Exception) {
                history.e(tag, "onNotificationPosted ${e.message}")
                e.printStackTrace()
            }
        }
    }

    override fun onNotificationRemoved(statusBarNotification: StatusBarNotification) {
        super.onNotificationRemoved(statusBarNotification)
        history.i(tag, "onNotificationRemoved ${statusBarNotification.packageName}")
        if (notificationManagerUtil.isBindingNotificationListenerService()) {
            try {
                notificationViewModel.onUpdateNotification(
                    statusBarNotification.packageName,
                    activeNotifications,
                    get(parameters = { parametersOf(currentRanking) })
                )
            } catch (e: Exception) {
                history.e(tag, "onNotificationRemoved ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * A null map skips the update entirely. Otherwise the supplied map, not currentRanking, is
     * handed to Koin to build the third argument.
     */
    override fun onNotificationRankingUpdate(rankingMap: android.service.notification.NotificationListenerService.RankingMap?) {
        super.onNotificationRankingUpdate(rankingMap)
        history.i(tag, "onNotificationRankingUpdate")
        if (notificationManagerUtil.isBindingNotificationListenerService()) {
            rankingMap?.let {
                try {
                    notificationViewModel.onUpdateNotification(
                        null,
                        activeNotifications,
                        get(parameters = { parametersOf(it) })
                    )
                } catch (e: Exception) {
                    history.e(tag, "onNotificationRankingUpdate ${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }
}
