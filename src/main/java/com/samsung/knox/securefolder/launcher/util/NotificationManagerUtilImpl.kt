/*
 * Binds and unbinds this app's own notification listener service for the calling user through a
 * notification manager wrapper. It also keeps an in-memory flag telling whether a bind is in
 * effect. The flag starts false and lives only in this instance. It therefore reflects calls made
 * through this object and the setter, not the system's actual binding state.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.ComponentName

import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Implementation of [NotificationManagerUtil].
 */
class NotificationManagerUtilImpl : NotificationManagerUtil, KoinComponent {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val notificationManagerWrapper: NotificationManagerWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    private var bindingNotificationListenerService = false

    override fun setBindingNotificationListenerService(isBinding: Boolean) {
        bindingNotificationListenerService = isBinding
    }

    override fun isBindingNotificationListenerService() = bindingNotificationListenerService

    /**
     * Bind NotificationListenerService.
     */
    override fun bindNotificationListenerService() {
        // Must name the same package and class as the component in
        // unbindNotificationListenerService, so that unbinding targets the listener bound here.
        val component = ComponentName(
            "com.samsung.knox.securefolder", "com.samsung.knox.securefolder.launcher.service.NotificationListenerService"
        )

        // The bind is made for the user id of the running process, so each user profile binds its
        // own listener.
        notificationManagerWrapper.semBindNotificationListener(
            component, userHandleWrapper.semGetMyUserId()
        )

        // Set only after the wrapper call returns; if that call throws, the flag keeps its
        // previous value.
        bindingNotificationListenerService = true
        history.i(tag, "bindNotificationListenerService()")
    }

    /**
     * Unbind NotificationListenerService.
     */
    override fun unbindNotificationListenerService() {
        val component = ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.service.NotificationListenerService"
        )

        notificationManagerWrapper.semUnbindNotificationListener(
            component, userHandleWrapper.semGetMyUserId()
        )

        // As with binding, the flag is cleared only once the unbind call has returned without
        // throwing.
        bindingNotificationListenerService = false
        history.i(tag, "unbindNotificationListenerService()")
    }

}
