/*
 * Builds a preference category holding just the AppNotifications connector, and asks for its
 * children to be shown expanded.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType

class AppNotificationsCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Recomputed on each access: each PreferenceType entry becomes a named qualifier and is
     * resolved to a PreferenceConnector through get.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            PreferenceType.AppNotifications
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }

    override val isExpandChildren: Boolean
        get() = true
}
