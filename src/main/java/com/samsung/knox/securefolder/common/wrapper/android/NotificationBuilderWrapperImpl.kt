/*
 * Creates platform notification and action builders, taking the Context from Koin injection so
 * callers supply only the channel and action details.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Icon
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationBuilderWrapperImpl : KoinComponent, NotificationBuilderWrapper {
    /**
     * inject() resolves this lazily on first use, so a Context must be registered with Koin before
     * a notification builder is created.
     */
    private val context: Context by inject()

    override fun createNotificationBuilder(channelId: String): Notification.Builder {
        return Notification.Builder(context, channelId)
    }

    override fun createNotificationActionBuilder(icon: Icon?, title: String, intent: PendingIntent): Notification.Action.Builder {
        return Notification.Action.Builder(icon, title, intent)
    }
}
