/*
 * Supplies one choice in a notification-content list preference, reading its checked state from
 * and writing its selection to the injected notification controller's hide-content setting.
 */
package com.samsung.knox.settings.securefolder.preference.data.listpreference.notificationcontent

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HideContentListPreferenceItemData : ListPreferenceItemData, KoinComponent {

    private val simpleNotificationController: SimpleNotificationController by inject()

    /**
     * Evaluated on each read, so the checked mark follows the controller's current value rather
     * than a cached one.
     */
    override val isChecked: Boolean
        get() = simpleNotificationController.isHideContent

    override val eventAction: EventAction
        get() {
            // A new action object is created on every read, and it ignores the context and bundle
            // it is given.
            return object : EventAction {
                override fun start(context: Context, bundle: Bundle) {
                    simpleNotificationController.setHideContent()
                }
            }
        }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.hide_content)
    }
}
