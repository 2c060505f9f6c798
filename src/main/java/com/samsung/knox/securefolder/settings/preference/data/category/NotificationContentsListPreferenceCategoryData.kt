/*
 * Builds a category of three list items for notification content, resolving each item type from
 * Koin on every read of childPreferences; the key comes from the interface default.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.ListPreferenceItemType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class NotificationContentsListPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = super.key

    /**
     * Reads the private list declared below. That list is set when the object is constructed, so
     * it is filled before this getter can run.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listPreferenceItemDatas.map {
            getKoin().get<PreferenceConnector>(named(it))
        }

    // Private
    private val listPreferenceItemDatas = listOf(
        ListPreferenceItemType.ShowContentItem,
        ListPreferenceItemType.HideContentLockedItem,
        ListPreferenceItemType.HideContentItem
    )
}
