/*
 * Creates notification and action builders; only the notification builder needs a Context, which
 * the lazy property takes from the container returned by getKoin() on first use.
 */
package com.samsung.knox.common.wrapper.android

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Icon

class NotificationBuilderWrapperImpl : F8.a_2, NotificationBuilderWrapper {
    // Resolved through getKoin() on first access
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(Context::class, null, null) as Context
    }

    override fun getKoin(): E8.a_2 {
        return B1.f_2.B()
    }

    override fun createNotificationBuilder(channelId: String): Notification.Builder {
        return Notification.Builder(context, channelId)
    }

    override fun createNotificationActionBuilder(
        icon: Icon?,
        title: String,
        intent: PendingIntent
    ): Notification.Action.Builder {
        // The icon may be null; title and intent go straight to the platform constructor.
        return Notification.Action.Builder(icon, title, intent)
    }
}
