/*
 * Builds the notification section of a status dump on each read. It combines the hide-content
 * switch state and the lock-screen private-notification value from two lazily injected helpers
 * into a single-tab brace block with double-tab entries.
 */
package com.samsung.knox.settings.securefolder.dump

import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationDumpImpl : StatusDump, KoinComponent {
    private val notificationContentHelper by inject<NotificationContentHelper>()
    private val hideContentSwitchPreferenceHelper by inject<HideContentSwitchPreferenceHelper>()
    companion object

    override val statusDump: String
        get() = StringBuilder("\tNotification status : {")
            .append(System.lineSeparator())
            .append("\t\tHide content : ${hideContentSwitchPreferenceHelper.isHideContentActivation()}")
            .append(",")
            .append(System.lineSeparator())
            .append("\t\tHide content when Secure Folder is locked : ${notificationContentHelper.lockScreenAllowPrivateNotifications == 0}")
            .append(System.lineSeparator())
            .append("\t}")
            .toString()
}
