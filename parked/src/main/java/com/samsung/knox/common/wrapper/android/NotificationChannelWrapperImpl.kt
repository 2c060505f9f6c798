/*
 * Creates a NotificationChannel from an id, display name and importance level, passing all three
 * straight to the platform constructor.
 */
package com.samsung.knox.common.wrapper.android

import android.app.NotificationChannel

class NotificationChannelWrapperImpl : NotificationChannelWrapper {
    override fun createNotificationChannel(
        id: String,
        name: String,
        importance: Int,
    ): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }
}
