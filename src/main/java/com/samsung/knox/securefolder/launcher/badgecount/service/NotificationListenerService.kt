/*
 * Keeps launcher badge counts in step with the notifications shown for this user. Listener
 * connection, a posted or removed notification the view model accepts, a ranking change and any
 * change under the badge provider URI all lead to updateBadgeCount, which hands the active
 * notifications and current ranking to the view model as NotificationData. The service is its own
 * lifecycle and view model store owner, so each lifecycle callback first notifies the dispatcher,
 * before the super call. The view model observes that lifecycle from onCreate, and its store,
 * taken from Koin, is cleared on destroy.
 */
package com.samsung.knox.securefolder.launcher.badgecount.service

import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.BadParcelableException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.badgecount.model.NotificationData
import com.samsung.knox.securefolder.launcher.badgecount.viewmodel.NotificationListenerServiceViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class NotificationListenerService : android.service.notification.NotificationListenerService(),
    LifecycleOwner, ViewModelStoreOwner, KoinComponent {
    private val lifecycleDispatcher: ServiceLifecycleDispatcher = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle get() = lifecycleDispatcher.lifecycle
    private val tag: String = "NotificationListenerService"
    /**
     * Resolved through Koin on first use, which is the first access of badgeProviderUri.
     */
    private val myUserId: Int by lazy { getKoin().get<UserHandleWrapper>().semGetMyUserId() }
    private val badgeProviderUri: Uri by lazy { Uri.parse("content://$myUserId@com.sec.badge/apps") }
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<History>(named("launcherHistory"))
    }
    /**
     * Taken from Koin rather than built here; onDestroy clears it.
     */
    override val viewModelStore: ViewModelStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ViewModelStore>(named(ViewModelStoreType.Factory))
    }
    /**
     * Created on first access, which onCreate triggers when it adds the view model as a lifecycle
     * observer.
     */
    private val notificationViewModel: NotificationListenerServiceViewModel by lazy {
        ViewModelProvider(this)[NotificationListenerServiceViewModel::class.java]
    }

    private fun getActiveNotificationList(): List<StatusBarNotification>? {
        // Null while the listener is unbound or the service call fails.
        return getActiveNotifications()?.toList()
    }

    /**
     * The main-looper Handler makes onChange, and so updateBadgeCount, run on the main thread.
     */
    private val badgeProviderContentObserver: ContentObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                history.v(tag, "BadgeProvider::onChange() called!")
                updateBadgeCount()
            }
        }

    private fun registerBadgeProviderContentObserver() {
        // With notifyForDescendants true, changes to any URI below the apps path also fire the
        // observer.
        contentResolver.registerContentObserver(
            badgeProviderUri,
            true,
            badgeProviderContentObserver
        )
    }

    private fun unregisterBadgeProviderContentObserver() {
        contentResolver.unregisterContentObserver(badgeProviderContentObserver)
    }

    private fun updateBadgeCount() {
        // The notification and ranking queries can throw while the listener is not connected or a
        // notification fails to unparcel; such an update is logged and skipped, never rethrown. A
        // null notification list skips the update too.
        try {
            // The elvis return leaves the whole method, so the view model is not called when no
            // list is available.
            notificationViewModel.updateBadgeCount(
                NotificationData(
                    getActiveNotificationList() ?: return, getCurrentRanking()
                )
            )
        } catch (se: SecurityException) {
            history.e(tag, "updateBadgeCount() - Cannot update badge count by SecurityException!!")
            history.t(se)
        } catch (re: BadParcelableException) {
            history.e(
                tag,
                "updateBadgeCount() - Cannot update badge count by BadParcelableException!!"
            )
            history.t(re)
        }
    }

    override fun onListenerConnected() {
        history.i(tag, "onListenerConnected() called!")
        super.onListenerConnected()
        // Unregistering first means a repeated connection still leaves one registration of the
        // observer.
        unregisterBadgeProviderContentObserver()
        registerBadgeProviderContentObserver()
        // The first count is taken here, once the listener is connected and active notifications
        // can be queried.
        updateBadgeCount()
    }

    override fun onListenerDisconnected() {
        history.i(tag, "onListenerDisconnected() called!")
        super.onListenerDisconnected()
        // Badge provider changes stop triggering updates until the listener connects again.
        unregisterBadgeProviderContentObserver()
    }

    override fun onNotificationPosted(statusBarNotification: StatusBarNotification) {
        history.i(tag, "onNotificationPosted(${statusBarNotification.packageName}) called!")
        super.onNotificationPosted(statusBarNotification)
        // Notifications the view model rejects do not trigger a recount.
        if (!notificationViewModel.isValid(statusBarNotification)) {
            return
        }
        updateBadgeCount()
    }

    override fun onNotificationRemoved(statusBarNotification: StatusBarNotification) {
        history.i(tag, "onNotificationRemoved(${statusBarNotification.packageName}) called!")
        super.onNotificationRemoved(statusBarNotification)
        if (!notificationViewModel.isValid(statusBarNotification)) {
            return
        }
        updateBadgeCount()
    }

    override fun onNotificationRankingUpdate(rankingMap: RankingMap?) {
        history.i(tag, "onNotificationRankingUpdate() called!")
        super.onNotificationRankingUpdate(rankingMap)
        // The ranking is part of NotificationData, so every ranking change recounts without the
        // validity check.
        updateBadgeCount()
    }

    override fun getKoin(): Koin {
        // Koin comes from the global context rather than a scope tied to this service.
        return GlobalContext.get()
    }

    override fun onCreate() {
        // Dispatching before super.onCreate lets the lifecycle reach its created state before the
        // view model is attached below.
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
        lifecycle.addObserver(notificationViewModel)
        history.d(tag, "onCreate()")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lifecycleDispatcher.onServicePreSuperOnStart()
        history.d(tag, "onStartCommand()")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        lifecycleDispatcher.onServicePreSuperOnBind()
        history.d(tag, "onBind()")
        return super.onBind(intent)
    }

    override fun onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
        // Runs after super.onDestroy and the destroy event, so the view model is cleared last.
        viewModelStore.clear()
        history.d(tag, "onDestroy()")
    }
}
