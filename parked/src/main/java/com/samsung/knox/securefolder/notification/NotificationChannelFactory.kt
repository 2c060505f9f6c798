/*
 * Builds a channel wrapper for each of the three channel type codes. Since the wrapper registers
 * its channel when it is constructed, every call here also registers that channel with the
 * notification manager.
 */
package com.samsung.knox.securefolder.notification

class NotificationChannelFactory {

    fun createGeneralNotificationChannel(): NotificationChannelWrapper {
        return NotificationChannelWrapper(NotificationConst.TYPE_GENERAL)
    }

    fun createInformationNotificationChannel(): NotificationChannelWrapper {
        return NotificationChannelWrapper(NotificationConst.TYPE_INFORMATION)
    }

    fun createProgressNotificationChannel(): NotificationChannelWrapper {
        return NotificationChannelWrapper(NotificationConst.TYPE_PROGRESS)
    }
}
