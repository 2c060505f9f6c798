/*
 * Supplies the child entries of the app notification screen. There is only one: a connector
 * resolved from the global Koin container, with the AppNotifications preference type as its
 * qualifier. The list is rebuilt on every read of childPreferences, so each read asks Koin again.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AppNotificationPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getKoin(): Koin {
      return GlobalContext.get()
    }

    override val childPreferences: List<PreferenceConnector> get() {
        val preferenceTypeList: List<PreferenceType> =
                listOf(PreferenceType.AppNotifications)

        return preferenceTypeList.map { getKoin().get<PreferenceConnector>(named(it)) }
    }

}
