/*
 * Defines three notification channels. Each builds its own NotificationChannel through shared
 * helpers that get the channel wrapper and the Context from Koin. All three turn off vibration.
 * They differ in the string resource used for the name and in importance, and only Progress clears
 * the sound with nulls.
 */
package com.samsung.knox.securefolder.common.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.wrapper.android.NotificationChannelWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

enum class NotificationChannelType(val channelId: String) : KoinComponent {
    General(channelId = "com.samsung.knox.securefolder.notification_general") {
        override fun createNotificationChannel(): NotificationChannel {
            return createNotificationChannel(channelId, getName(R.string.general_notifications), NotificationManager.IMPORTANCE_DEFAULT).apply {
                enableVibration(false)
                // Sets the sound to an empty Uri with default attributes rather than null, unlike
                // Progress.
                setSound(Uri.EMPTY, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }
        }
    },
    Information(channelId = "com.samsung.knox.securefolder.notification_information") {
        override fun createNotificationChannel(): NotificationChannel {
            return createNotificationChannel(channelId, getName(R.string.information_notifications), NotificationManager.IMPORTANCE_HIGH).apply {
                enableVibration(false)
                setSound(Uri.EMPTY, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }
        }
    },
    Progress(channelId = "com.samsung.knox.securefolder.notification_for_progress") {
        override fun createNotificationChannel(): NotificationChannel {
            return createNotificationChannel(channelId, getName(R.string.progress_notifications), NotificationManager.IMPORTANCE_LOW).apply {
                enableVibration(false)
                // Null sound and attributes leave this channel with no sound at all.
                setSound(null, null)
            }
        }
    };

    /**
     * Each constant supplies its own configured channel, and callers use this no-argument form.
     */
    abstract fun createNotificationChannel(): NotificationChannel

    fun createNotificationChannel(id: String, name: String, importance: Int): NotificationChannel {
        // The !! throws NullPointerException if the wrapper returns null, so callers never receive
        // a null channel.
        return get<NotificationChannelWrapper>().createNotificationChannel(id, name, importance)!!
    }

    fun getName(resourceId: Int): String {
        // Resolves the label through the Context from Koin, so a Context must be registered before
        // any channel is built.
        return get<Context>().getString(resourceId)
    }
}
