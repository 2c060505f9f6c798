/*
 * Builds the notification section of the settings debug dump as a tab-indented text block wrapped
 * in braces, from two values read through helpers that Koin injects lazily on first access.
 */
package com.samsung.knox.securefolder.settings.dump

import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationDumpImpl : StatusDump, KoinComponent {

    private val notificationContentHelper: NotificationContentHelper by inject()
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    /**
     * The second flag prints true only when getLockScreenAllowPrivateNotifications returns exactly
     * 0. Any other value prints false.
     */
    override fun getStatusDump(): String = "\tNotification status : {" + System.lineSeparator() +
            "\t\tHide content : ${hideContentSwitchPreferenceHelper.isHideContentActivation()}," + System.lineSeparator() +
            "\t\tHide content when Secure Folder is locked : " +
            "${notificationContentHelper.getLockScreenAllowPrivateNotifications() == 0}" + System.lineSeparator() + "\t}"

    companion object
}
