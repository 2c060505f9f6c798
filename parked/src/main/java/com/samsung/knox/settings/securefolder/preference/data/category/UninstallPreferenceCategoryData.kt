/*
 * Builds the uninstall category's children: one PreferenceConnector fetched from Koin under the
 * qualifier made from PreferenceType.Uninstall.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import qualifier.toQualifier

internal class UninstallPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    /**
     * The getter runs on every read, so the list and its Koin lookup are rebuilt each time.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(PreferenceType.Uninstall).map { get<PreferenceConnector>(it.toQualifier()) }
}
