/*
 * Supplies the show-content option of the notification-content list: the title comes from a string
 * resource, the checked flag is queried from SimpleNotificationController on every read, and
 * selecting the option invokes setShowContent.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.notificationcontent

import android.content.Context
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData

import org.koin.core.component.KoinComponent

class ShowContentListPreferenceItemData : ListPreferenceItemData, KoinComponent {
    private val simpleNotificationController by lazy<SimpleNotificationController>(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    override fun getTitle(context: Context): String = context.getString(R.string.show_content)

    override val isChecked: Boolean get() = simpleNotificationController.isShowContent()

    /**
     * A fresh EventAction is returned per read; its start uses neither the context nor the bundle.
     */
    override val eventAction: EventAction get() {
        return object : EventAction {
            override fun start(context: Context, bundle: Bundle) {
                simpleNotificationController.setShowContent()
            }
        }
    }
}
