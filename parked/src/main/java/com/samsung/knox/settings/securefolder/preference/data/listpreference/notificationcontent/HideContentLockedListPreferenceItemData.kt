/*
 * Supplies a notification-content list preference choice whose checked state and selection both go
 * through the injected notification controller's hide-content-when-locked setting, while its
 * visibility comes from a separate injected helper. The two dependencies do not interact:
 * visibility never changes what isChecked reports or what the action writes.
 */
package com.samsung.knox.settings.securefolder.preference.data.listpreference.notificationcontent

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HideContentLockedListPreferenceItemData : ListPreferenceItemData, KoinComponent {

    private val simpleNotificationController: SimpleNotificationController by inject()
    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()

    /**
     * Only passes the controller's value through, and isChecked reads it on each access.
     */
    private val isCheckedWithLockScreeAllowPrivateNotifications: Boolean
        get() = simpleNotificationController.isHideContentLocked

    /**
     * This choice is hidden while the helper reports disabled, but isChecked is still computed the
     * same way.
     */
    override val isVisible: Boolean
        get() = allowBackgroundActivityWhileLockedHelper.isEnabled

    override val isChecked: Boolean
        get() = isCheckedWithLockScreeAllowPrivateNotifications

    override val eventAction: EventAction
        get() {
            // Built anew on each read, and the context and bundle are unused.
            return object : EventAction {
                override fun start(context: Context, bundle: Bundle) {
                    simpleNotificationController.setHideContentLocked()
                }
            }
        }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.hide_content_when_secure_folder_is_locked)
    }
}
