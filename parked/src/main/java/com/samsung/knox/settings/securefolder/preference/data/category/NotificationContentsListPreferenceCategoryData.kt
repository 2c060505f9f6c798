/*
 * Supplies the three notification-content choices as a category of list-item connectors, in the
 * order show content, hide when locked, hide content.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.ListPreferenceItemType

class NotificationContentsListPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Fixed at construction; only the conversion to connectors in childPreferences is repeated on
     * each read. Unlike the auto-lock list, isExpandChildren is not overridden here.
     */
    private val listPreferenceItemDatas: List<ListPreferenceItemType> = listOf(
        ListPreferenceItemType.ShowContentItem,
        ListPreferenceItemType.HideContentLockedItem,
        ListPreferenceItemType.HideContentItem
    )

    override val childPreferences: List<PreferenceConnector>
        get() = listPreferenceItemDatas.map { get<PreferenceConnector>(QualifierFactory.named(it)) }
}
