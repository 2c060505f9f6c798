/*
 * Declares building a Settings intent titled by a string resource id.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent

interface AppNotificationsIntentHelper {
    fun createNotificationAppListActivity(titleResId: Int): Intent
}
