/*
 * Binds and unbinds this app's notification listener service for the current user, using the
 * notification manager wrapper, with dependencies supplied by Koin. The component name combines
 * the app's own package name with a fixed service class name, and both it and the user id are
 * resolved only on first use. Each bind or unbind switches to the default dispatcher, calls the
 * wrapper with that component and user id, then logs the step to the application history. A rebind
 * runs the unbind to completion before the bind starts.
 */
package com.samsung.knox.common.util

import android.content.ComponentName
import android.content.Context
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.debugMessage
import com.samsung.knox.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class NotificationListenerServiceHelperImpl :
    NotificationListenerServiceHelper, KoinComponent {

    private val tag = this::class.java.simpleName

    /**
     * Dependencies
     */
    private val history by inject<History>(named("applicationHistory"))
    private val notificationManagerWrapper: NotificationManagerWrapper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * NotificationListenerService Related
     */
    private val packageName by lazy { get<Context>().packageName }
    /**
     * Read from the wrapper once and cached, so every later bind and unbind targets the same user
     * id.
     */
    private val myUserId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    /**
     * The parameter lambda runs only when this property is first read, which in turn triggers the
     * lazy packageName lookup.
     */
    val notificationListenerServiceListenerComponentName: ComponentName by inject(parameters = {
        parametersOf(
            packageName,
            "com.samsung.knox.launcher.badgecount.service.NotificationListenerService"
        )
    })

    private suspend fun bindNotificationListener() {
        withContext(dispatcherProvider.default) {
            // Copied to a local so the user id passed to the wrapper is the same one written to
            // the log.
            val userId = myUserId
            notificationManagerWrapper.semBindNotificationListener(
                notificationListenerServiceListenerComponentName,
                userId
            )
            debugMessage("bindNotificationListener() - user[$userId]", history, tag)
        }
    }

    /**
     * The unbind comes first, so a listener that is already bound is released before it is bound
     * again.
     */
    override suspend fun rebindNotificationListener() {
        unbindNotificationListener()
        bindNotificationListener()
    }

    override suspend fun unbindNotificationListener() {
        withContext(dispatcherProvider.default) {
            val userId = myUserId
            notificationManagerWrapper.semUnbindNotificationListener(
                notificationListenerServiceListenerComponentName,
                userId
            )
            debugMessage("unbindNotificationListener() - user[$userId]", history, tag)
        }
    }
}
