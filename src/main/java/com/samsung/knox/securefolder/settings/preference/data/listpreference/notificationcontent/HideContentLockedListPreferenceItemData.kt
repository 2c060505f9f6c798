/*
 * Supplies a notification-content list option whose checked state and selection both go through
 * SimpleNotificationController, and whose visibility is tied to
 * AllowBackgroundActivityWhileLockedHelper.isEnabled(). Both collaborators are resolved lazily
 * from Koin, so neither is fetched until a property or the action first needs it.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent

import android.content.Context
import android.os.Bundle

import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData

import org.koin.core.component.KoinComponent

class HideContentLockedListPreferenceItemData : ListPreferenceItemData, KoinComponent {
    private val simpleNotificationController by lazy<SimpleNotificationController>(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    private val allowBackgroundActivityWhileLockedHelper by lazy<AllowBackgroundActivityWhileLockedHelper>(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    private fun isCheckedWithLockScreeAllowPrivateNotifications(): Boolean {
        return simpleNotificationController.isHideContentLocked()
    }

    override fun getTitle(context: Context): String = context.getString(R.string.hide_content_when_secure_folder_is_locked)

    /**
     * Re-evaluated on each access rather than cached, so it follows the helper's current state.
     */
    override val isVisible: Boolean get() = (allowBackgroundActivityWhileLockedHelper.isEnabled())

    override val isChecked: Boolean get() = isCheckedWithLockScreeAllowPrivateNotifications()

    /**
     * Each read builds a new EventAction; its start ignores the context and bundle and only calls
     * setHideContentLocked.
     */
    override val eventAction: EventAction get() {
        return object : EventAction {
            override fun start(context: Context, bundle: Bundle) {
                simpleNotificationController.setHideContentLocked()
            }
        }
    }
}
