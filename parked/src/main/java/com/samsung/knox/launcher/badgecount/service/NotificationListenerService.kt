package com.samsung.knox.launcher.badgecount.service

import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.BadParcelableException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.service.notification.StatusBarNotification
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.common.constant.ViewModelStoreType
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.launcher.badgecount.model.NotificationData
import com.samsung.knox.launcher.badgecount.viewmodel.NotificationListenerServiceViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Notification listener that keeps launcher badge counts in sync with the active notifications
 * and with changes reported by the badge provider.
 */
class NotificationListenerService : android.service.notification.NotificationListenerService(), LifecycleOwner, ViewModelStoreOwner, KoinComponent {

	/**
	 * Each lifecycle hook below calls this dispatcher before the matching super call, as
	 * ServiceLifecycleDispatcher requires.
	 */
	private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)

	private val tag = this::class.java.simpleName

	private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoin().get<History>(named("launcherHistory"))
	}

	override val viewModelStore: ViewModelStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoin().get<ViewModelStore>(named(ViewModelStoreType.Factory))
	}

	private val myUserId: Int by lazy {
		getKoin().get<UserHandleWrapper>().semGetMyUserId()
	}

	// Badge provider URI scoped to the current user.
	private val badgeProviderUri: Uri by lazy {
		Uri.parse("content://${myUserId}@com.sec.badge/apps")
	}

	private val notificationViewModel: NotificationListenerServiceViewModel by lazy {
		ViewModelProvider(this)[NotificationListenerServiceViewModel::class.java]
	}

	/**
	 * Built on the main looper, so onChange runs on the main thread.
	 */
	private val badgeProviderContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
		override fun onChange(selfChange: Boolean) {
			history.v(tag, "BadgeProvider::onChange() called!")

			updateBadgeCount()
		}
	}

	private fun getActiveNotificationList(): List<StatusBarNotification>? {
		// Copies the array that activeNotifications returns into a List; null while the listener is
		// unbound or the service call fails.
		return activeNotifications?.toList()
	}

	private fun registerBadgeProviderContentObserver() {
		contentResolver.registerContentObserver(
			badgeProviderUri,
			true, /* notifyForDescendants */
			badgeProviderContentObserver,
		)
	}

	private fun unregisterBadgeProviderContentObserver() {
		contentResolver.unregisterContentObserver(
			badgeProviderContentObserver,
		)
	}

	private fun updateBadgeCount() {
		// activeNotifications and currentRanking can throw while the listener is unbound or a
		// notification fails to unparcel. Only these two exceptions are logged and dropped, so a
		// skipped recount does not crash the service; any other exception propagates. A null
		// notification list skips the recount too.
		try {
			notificationViewModel.updateBadgeCount(NotificationData(getActiveNotificationList() ?: return, currentRanking))
		} catch (e: SecurityException) {
			history.e(tag, "updateBadgeCount() - Cannot update badge count by SecurityException!!")
			history.t(e)
		} catch (e: BadParcelableException) {
			history.e(tag, "updateBadgeCount() - Cannot update badge count by BadParcelableException!!")
			history.t(e)
		}
	}

	/**
	 * @see KoinComponent.getKoin
	 */
	override fun getKoin(): Koin {
		return GlobalContext.get()
	}

	/**
	 * @see LifecycleOwner.getLifecycle
	 */
	override val lifecycle: Lifecycle
		get() = lifecycleDispatcher.lifecycle

	/**
	 * @see NotificationListenerService.onBind
	 */
	override fun onBind(intent: Intent): IBinder? {
		lifecycleDispatcher.onServicePreSuperOnBind()

		history.d(tag, "onBind()")

		return super.onBind(intent)
	}

	/**
	 * @see NotificationListenerService.onCreate
	 */
	override fun onCreate() {
		lifecycleDispatcher.onServicePreSuperOnCreate()

		super.onCreate()

		// Asking for the view model here creates it through the Koin-supplied store, then ties it
		// to this service's lifecycle.
		lifecycle.addObserver(notificationViewModel)

		history.d(tag, "onCreate()")
	}

	/**
	 * @see NotificationListenerService.onDestroy
	 */
	override fun onDestroy() {
		lifecycleDispatcher.onServicePreSuperOnDestroy()

		super.onDestroy()

		// Runs after super.onDestroy, so the view models are cleared only after the lifecycle
		// reports destroyed.
		viewModelStore.clear()

		history.d(tag, "onDestroy()")
	}

	/**
	 * @see NotificationListenerService.onListenerConnected
	 */
	override fun onListenerConnected() {
		history.i(tag, "onListenerConnected() called!")

		super.onListenerConnected()

		// Re-register so that only one observer is attached.
		unregisterBadgeProviderContentObserver()
		registerBadgeProviderContentObserver()

		// Recounts once on connect, since notifications that changed while disconnected raised no
		// callback.
		updateBadgeCount()
	}

	/**
	 * @see NotificationListenerService.onListenerDisconnected
	 */
	override fun onListenerDisconnected() {
		history.i(tag, "onListenerDisconnected() called!")

		super.onListenerDisconnected()

		// Stops provider changes from triggering recounts while the notification lists cannot be
		// read.
		unregisterBadgeProviderContentObserver()
	}

	/**
	 * @see NotificationListenerService.onNotificationPosted
	 */
	override fun onNotificationPosted(statusBarNotification: StatusBarNotification) {
		history.d(tag, "onNotificationPosted(${statusBarNotification.packageName}) called!")

		super.onNotificationPosted(statusBarNotification)

		// Notifications that fail isValid leave the badge counts unchanged.
		if (!notificationViewModel.isValid(statusBarNotification)) {
			return
		}

		updateBadgeCount()
	}

	/**
	 * @see NotificationListenerService.onNotificationRankingUpdate
	 */
	override fun onNotificationRankingUpdate(rankingMap: RankingMap?) {
		history.i(tag, "onNotificationRankingUpdate() called!")

		super.onNotificationRankingUpdate(rankingMap)

		updateBadgeCount()
	}

	/**
	 * @see NotificationListenerService.onNotificationRemoved
	 */
	override fun onNotificationRemoved(statusBarNotification: StatusBarNotification) {
		history.d(tag, "onNotificationRemoved(${statusBarNotification.packageName}) called!")

		super.onNotificationRemoved(statusBarNotification)

		if (!notificationViewModel.isValid(statusBarNotification)) {
			return
		}

		updateBadgeCount()
	}

	/**
	 * @see NotificationListenerService.onStartCommand
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		lifecycleDispatcher.onServicePreSuperOnStart()

		history.d(tag, "onStartCommand()")

		return super.onStartCommand(intent, flags, startId)
	}
}
