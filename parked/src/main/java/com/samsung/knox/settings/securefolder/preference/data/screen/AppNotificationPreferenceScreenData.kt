/*
 * Describes a screen whose only child is the connector registered in Koin under the
 * AppNotifications preference type.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AppNotificationPreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * Each type in the list is used as a Koin qualifier, and Koin throws if nothing is registered
     * under it.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceType.AppNotifications
        ).map { get(named(it)) }
    }
}
