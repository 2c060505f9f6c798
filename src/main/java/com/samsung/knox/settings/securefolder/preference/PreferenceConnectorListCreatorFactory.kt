/*
 * Chooses which PreferenceConnectorListCreator to use by asking ForensicFeatureHelper, then
 * resolves that implementation from Koin under the matching PreferenceListType qualifier.
 */
package com.samsung.knox.settings.securefolder.preference

import com.samsung.knox.settings.securefolder.constant.PreferenceListType
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PreferenceConnectorListCreatorFactory : KoinComponent {

    private val forensicFeatureHelper: ForensicFeatureHelper by inject()

    private fun getPreferenceListType(): PreferenceListType {
        // A true result selects PREVIOUS_FEATURE and a false one selects FORENSIC_FEATURE, and the
        // check runs again on every call.
        return if (forensicFeatureHelper.disableSettingOnForensic())
            PreferenceListType.PREVIOUS_FEATURE
        else
            PreferenceListType.FORENSIC_FEATURE
    }

    fun createPreferenceConnectorListCreator(): PreferenceConnectorListCreator {
        // Koin throws if no creator is registered under the chosen qualifier.
        return get(
                named(getPreferenceListType())
        )
    }

}
