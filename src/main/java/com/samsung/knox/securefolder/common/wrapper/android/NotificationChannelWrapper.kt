/*
 * Declares a factory for notification channels built from an id, a display name and an importance
 * level.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.NotificationChannel

interface NotificationChannelWrapper {
    fun createNotificationChannel(id: String, name: String, importance: Int): NotificationChannel?
}
