/*
 * Declares granting and revoking notification-listener access for a component under a given user
 * id.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.ComponentName

interface NotificationManagerWrapper {
    fun semBindNotificationListener(componentName: ComponentName, userId: Int)
    fun semUnbindNotificationListener(componentName: ComponentName, userId: Int)
}
