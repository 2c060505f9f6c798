/*
 * Binds and unbinds the badge-count notification listener service for the current user, running
 * each call on the default dispatcher and logging it to the application history. The package name,
 * user id and service component name are resolved through Koin on first use and then reused.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.Context
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Helper class for enable or disable Notification Listener Service
 */
class NotificationListenerServiceHelperImpl : NotificationListenerServiceHelper, KoinComponent {
    private val tag = "NotificationListenerServiceHelperImpl"
    private val history: History by inject(named("applicationHistory"))
    private val notificationManagerWrapper: NotificationManagerWrapper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Read lazily, so the Context is only fetched when the component name is first built.
     */
    private val packageName: String by lazy { get<Context>().packageName }
    private val myUserId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }
    /**
     * Built from this app's package name and the fixed service class name passed as Koin
     * parameters; bind and unbind both use this same instance.
     */
    val notificationListenerServiceListenerComponentName: ComponentName by inject {
        parametersOf(
            packageName,
            "com.samsung.knox.securefolder.launcher.badgecount.service.NotificationListenerService"
        )
    }

    private suspend fun bindNotificationListener(): Unit =
        withContext(dispatcherProvider.default) {
            notificationManagerWrapper.semBindNotificationListener(
                notificationListenerServiceListenerComponentName, myUserId
            )
            // Logged only after the wrapper call returns, so a call that throws leaves no history
            // entry.
            history.i(tag, "bindNotificationListener() - user[$myUserId]")
        }

    override suspend fun rebindNotificationListener() {
        // Unbinds first and then binds; both calls suspend in sequence, so the bind never starts
        // before the unbind has finished.
        unbindNotificationListener()
        bindNotificationListener()
    }

    override suspend fun unbindNotificationListener(): Unit =
        withContext(dispatcherProvider.default) {
            notificationManagerWrapper.semUnbindNotificationListener(
                notificationListenerServiceListenerComponentName, myUserId
            )
            history.i(tag, "unbindNotificationListener() - user[$myUserId]")
        }
}
