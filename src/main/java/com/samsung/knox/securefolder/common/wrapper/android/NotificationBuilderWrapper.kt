/*
 * Declares factories for notification builders tied to a channel and for action builders that pair
 * an optional icon and a title with a pending intent.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.Notification
import android.app.PendingIntent
import android.graphics.drawable.Icon

interface NotificationBuilderWrapper {
    fun createNotificationBuilder(channelId: String): Notification.Builder
    fun createNotificationActionBuilder(icon: Icon?, title: String, intent: PendingIntent): Notification.Action.Builder
}
