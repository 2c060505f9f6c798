/*
 * Lists the auto-lock timeout choices as connectors resolved from Koin by ListPreferenceItemType
 * qualifier. The list runs from locking when the screen turns off, through rising delays, to
 * locking when the phone restarts. The 10-second item is included only when the ObneNo flag is
 * set, and because the flag is read on each access the list can change between reads.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.settings.constant.preference.ListPreferenceItemType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class AutoLockListPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    /**
     * ObneNo is resolved only once; its flag is still read on every childPreferences access.
     */
    private val obneNo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ObneNo>()
    }

    override val childPreferences: List<PreferenceConnector>
        get() {
            // With the flag on there are nine items, After10SecondsItem sitting second; with it
            // off there are eight, and After15SecondsItem follows WhenScreenTurnOffItem directly.
            return mutableListOf<ListPreferenceItemType>().apply {
                add(ListPreferenceItemType.WhenScreenTurnOffItem)
                if (obneNo.enableAutoLock10Seconds)
                    add(ListPreferenceItemType.After10SecondsItem)
                add(ListPreferenceItemType.After15SecondsItem)
                add(ListPreferenceItemType.After30SecondsItem)
                add(ListPreferenceItemType.After1MinuteItem)
                add(ListPreferenceItemType.After5MinutesItem)
                add(ListPreferenceItemType.After10MinutesItem)
                add(ListPreferenceItemType.After30MinutesItem)
                add(ListPreferenceItemType.WhenPhoneRestartItem)
            }.map {
                // Each type is resolved in list order, so connector order matches the order of the
                // items added above.
                getKoin().get<PreferenceConnector>(qualifier = named(it))
            }
        }

    override val isExpandChildren: Boolean
        get() = true

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()
}
