package com.samsung.knox.settings.securefolder.helper

import android.content.Intent
import androidx.annotation.StringRes

/**
 * Implementations return an explicit intent aimed at the Settings notification list.
 */
interface AppNotificationsIntentHelper {
    /**
     * Creates an intent for com.android.settings.Settings\$NotificationAppListActivity with supplied [titleResId]
     */
    fun createNotificationAppListActivity(@StringRes titleResId: Int): Intent
}
