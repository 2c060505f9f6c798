/*
 * Toggles notification-listener access for a component and user through an injected
 * NotificationManager. Bind grants access and unbind revokes it, both through the same platform
 * call with a different flag.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.NotificationManager
import android.content.ComponentName
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationManagerWrapperImpl : NotificationManagerWrapper, KoinComponent {
    /**
     * Koin injects this lazily, so a NotificationManager must be registered before either method
     * runs.
     */
    val notificationManager: NotificationManager by inject()

    override fun semBindNotificationListener(componentName: ComponentName, userId: Int) {
        notificationManager.setNotificationListenerAccessGrantedForUser(componentName, userId, true)
    }

    override fun semUnbindNotificationListener(componentName: ComponentName, userId: Int) {
        notificationManager.setNotificationListenerAccessGrantedForUser(componentName, userId, false)
    }
}
