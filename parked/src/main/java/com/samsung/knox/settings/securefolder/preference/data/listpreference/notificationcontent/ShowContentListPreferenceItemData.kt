/*
 * Supplies the show-content choice in a notification-content list preference, reading its checked
 * state from and writing its selection to the injected notification controller.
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

class ShowContentListPreferenceItemData : ListPreferenceItemData, KoinComponent {

    private val simpleNotificationController: SimpleNotificationController by inject()


    /**
     * Re-read from the controller on every access, so nothing is cached here.
     */
    override val isChecked: Boolean get() = simpleNotificationController.isShowContent

    override val eventAction: EventAction
        get() {
            // Each read yields a new action that ignores its context and bundle and only switches
            // the controller to show-content.
            return object : EventAction {
                override fun start(context: Context, bundle: Bundle) {
                    simpleNotificationController.setShowContent()
                }
            }
        }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.show_content)
    }
}
