/*
 * Supplies the Private Share category with exactly one child preference, a connector built by the
 * injected PreferenceConnectorCreator for PreferenceType.PrivateShare.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceConnectorCreator
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Data model for the Private Share preference category.
 */
internal class PrivateSharePreferenceCategoryData: PreferenceCategoryData, KoinComponent {

    /**
     * Lazily resolved from Koin, so the creator is looked up only when childPreferences is first
     * read.
     */
    private val preferenceConnectorCreator by inject<PreferenceConnectorCreator>()

    /**
     * A getter, not a stored list: each read calls the creator again and returns a new one-element
     * list.
     */
    override val childPreferences: List<PreferenceConnector>
        get() {
            return listOf(
                preferenceConnectorCreator.createPreferenceConnector(PreferenceType.PrivateShare)
            )
        }

}
