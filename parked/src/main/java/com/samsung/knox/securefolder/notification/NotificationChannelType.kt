/*
 * Defines the three notification channel setups and maps the integer type codes from
 * NotificationConst to them. NotificationChannelWrapper passes its constructor code to get, then
 * reads the chosen entry's id, name resource, importance, vibration and sound settings to build
 * the system channel. The entries differ only in id, name, importance and sound, and vibration is
 * off for all three.
 */
package com.samsung.knox.securefolder.notification

import android.app.Notification
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import androidx.annotation.StringRes
import com.samsung.knox.securefolder.R

/**
 * Types of notification channels used by this app.
 */
enum class NotificationChannelType(
    val id: String,
    @StringRes val nameResourceId: Int,
    val importance: Int,
    val vibration: Boolean,
    val sound: Uri?,
    val audioAttributes: AudioAttributes?,
) {
    /**
     * The id strings here repeat NotificationConst's ID_ values, so a change in one place must be
     * made in both.
     */
    GENERAL(
        "com.samsung.knox.securefolder.notification_general",
        R.string.general_notifications,
        NotificationManager.IMPORTANCE_DEFAULT,
        false,
        Uri.EMPTY,
        Notification.AUDIO_ATTRIBUTES_DEFAULT,
    ),
    INFORMATION(
        "com.samsung.knox.securefolder.notification_information",
        R.string.information_notifications,
        NotificationManager.IMPORTANCE_HIGH,
        false,
        Uri.EMPTY,
        Notification.AUDIO_ATTRIBUTES_DEFAULT,
    ),
    /**
     * Null sound and null audio attributes passed to setSound give a channel that makes no sound.
     */
    PROGRESS(
        "com.samsung.knox.securefolder.notification_for_progress",
        R.string.progress_notifications,
        NotificationManager.IMPORTANCE_LOW,
        false,
        null,
        null,
    ),
    ;

    companion object {
        fun get(type: Int): NotificationChannelType {
            return when (type) {
                NotificationConst.TYPE_GENERAL -> GENERAL
                NotificationConst.TYPE_INFORMATION -> INFORMATION
                NotificationConst.TYPE_PROGRESS -> PROGRESS
                else -> {
                    // Any code outside 0 to 2, for example get(3), throws here, so the wrapper's
                    // constructor fails as well.
                    throw IllegalArgumentException("Unknown type[$type]!")
                }
            }
        }
    }
}
