/*
 * Registers one notification channel with the system as soon as an instance is built, using the
 * NotificationChannelType picked by the integer code. Koin's inject resolves lazily, so Context
 * and NotificationManager only have to be registered in Koin before the first construction.
 */
package com.samsung.knox.securefolder.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationChannelWrapper(type: Int) : KoinComponent {

    private val context: Context by inject()
    private val notificationManager: NotificationManager by inject()

    /**
     * Both getters read the enum property, not the constructor Int, and name looks up the string
     * resource again on every access.
     */
    val id
        get() = type.id
    val name
        get() = context.getString(type.nameResourceId)

    /**
     * In this initializer, type still means the Int constructor parameter. The property must stay
     * declared above the init block because initializers run in order and createChannel reads it.
     */
    val type = NotificationChannelType.get(type)

    init {
        createChannel()
    }

    private fun createChannel() {
        val notificationChannel =
            NotificationChannel(type.id, context.getString(type.nameResourceId), type.importance)
                .apply {
                    enableVibration(type.vibration)
                    setSound(type.sound, type.audioAttributes)
                }

        notificationManager.createNotificationChannel(notificationChannel)
    }
}
