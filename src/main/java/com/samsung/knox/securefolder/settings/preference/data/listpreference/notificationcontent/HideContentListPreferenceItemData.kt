/*
 * Supplies one option of a notification-content list setting: its title is a string resource, its
 * checked state is read from SimpleNotificationController on every access, and choosing it calls
 * the controller's setter through the returned EventAction.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent

import android.content.Context
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData

import org.koin.core.component.KoinComponent

class HideContentListPreferenceItemData : ListPreferenceItemData, KoinComponent {
    /**
     * Resolved from Koin once, on first use; the synchronized mode makes concurrent first reads
     * share one instance.
     */
    private val simpleNotificationController by lazy<SimpleNotificationController>(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    override fun getTitle(context: Context): String = context.getString(R.string.hide_content)

    override val isChecked: Boolean get() = simpleNotificationController.isHideContent()

    override val eventAction: EventAction get() {
        return object : EventAction {
            override fun start(context: Context, bundle: Bundle) {
                simpleNotificationController.setHideContent()
            }
        }
    }
}
