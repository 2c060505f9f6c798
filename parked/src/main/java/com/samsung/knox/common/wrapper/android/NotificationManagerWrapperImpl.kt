/*
 * Forwards binding and unbinding of a notification listener for a given user to the platform
 * NotificationManager, which the lazy property takes from the container returned by getKoin() on
 * the first call.
 */
package com.samsung.knox.common.wrapper.android

import android.app.NotificationManager
import android.content.ComponentName

class NotificationManagerWrapperImpl : NotificationManagerWrapper, F8.a_2 {

    // Resolved through getKoin() on first access
    val notificationManager: NotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(NotificationManager::class, null, null) as NotificationManager
    }

    override fun getKoin(): E8.a_2 {
        return B1.f_2.B()
    }

    override fun semBindNotificationListener(componentName: ComponentName, userId: Int) {
        notificationManager.semBindNotificationListener(componentName, userId)
    }

    override fun semUnbindNotificationListener(componentName: ComponentName, userId: Int) {
        // The platform method spells UnBind with a capital B, unlike the wrapper's own name.
        notificationManager.semUnBindNotificationListener(componentName, userId)
    }
}
