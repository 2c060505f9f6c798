/*
 * Provides a category of three PreferenceType connectors: data usage summary, full screen apps and
 * front screen apps.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType

class DataUsageAndScreenAppsPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Built fresh on each access. The list order is the order returned to callers, and each entry
     * becomes a named qualifier resolved through get.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            PreferenceType.DataUsageSummary,
            PreferenceType.FullScreenApps,
            PreferenceType.FrontScreenApps
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
}
