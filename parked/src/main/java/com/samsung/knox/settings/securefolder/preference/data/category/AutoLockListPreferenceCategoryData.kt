/*
 * Lists the auto-lock timeout choices as a category of connectors. Five fixed
 * ListPreferenceItemType entries are resolved, in order, to PreferenceConnector objects, and the
 * category asks for its children to be shown expanded.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.ListPreferenceItemType

class AutoLockListPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Built once per instance. The order here is the order of the choices: screen off, then the
     * three timed delays, then restart.
     */
    private val listPreferenceItemDatas: List<ListPreferenceItemType> = listOf(
        ListPreferenceItemType.WhenScreenTurnOffItem,
        ListPreferenceItemType.After5MinutesItem,
        ListPreferenceItemType.After10MinutesItem,
        ListPreferenceItemType.After30MinutesItem,
        ListPreferenceItemType.WhenPhoneRestartItem
    )

    /**
     * Resolution happens on every read, not at construction.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listPreferenceItemDatas.map { get<PreferenceConnector>(QualifierFactory.named(it)) }

    override val isExpandChildren: Boolean
        get() = true
}
