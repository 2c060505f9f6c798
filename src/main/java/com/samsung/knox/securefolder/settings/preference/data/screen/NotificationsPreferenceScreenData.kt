/*
 * Supplies the children of the notifications screen as two category connectors,
 * HideContentCategory followed by AppNotificationsCategory. Both are resolved from the global Koin
 * container with their category types as qualifiers, and the list is rebuilt on every read.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class NotificationsPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getKoin(): Koin {
      return GlobalContext.get()
    }

    override val childPreferences: List<PreferenceConnector> get() {
        val preferenceCategoryList: List<PreferenceCategoryType> =
                listOf(PreferenceCategoryType.HideContentCategory,
                        PreferenceCategoryType.AppNotificationsCategory)

        // Mapping keeps the list order, so the first connector returned belongs to
        // HideContentCategory.
        return preferenceCategoryList.map { getKoin().get<PreferenceConnector>(named(it)) }
    }
}
