/*
 * Constructs the channel directly, so the nullable return type never yields null here because the
 * constructor result is returned as is.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.app.NotificationChannel

class NotificationChannelWrapperImpl : NotificationChannelWrapper {
    override fun createNotificationChannel(id: String, name: String, importance: Int): NotificationChannel? {
        return NotificationChannel(id, name, importance)
    }
}
