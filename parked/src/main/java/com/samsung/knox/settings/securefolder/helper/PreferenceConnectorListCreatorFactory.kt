/*
 * Picks which PreferenceConnectorListCreator binding to fetch from Koin: the qualifier is
 * PREVIOUS_FEATURE when disableSettingOnForensic() returns true and FORENSIC_FEATURE otherwise.
 * The helper is asked again on each createPreferenceConnectorListCreator call, so the choice
 * follows its current answer.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.securefolder.constant.PreferenceListType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PreferenceConnectorListCreatorFactory : KoinComponent {

    private val forensicFeatureHelper: ForensicFeatureHelper by inject()

    private fun getPreferenceListType() : PreferenceListType {
        return if (forensicFeatureHelper.disableSettingOnForensic()) {
            PreferenceListType.PREVIOUS_FEATURE
        } else {
            PreferenceListType.FORENSIC_FEATURE
        }
    }

    fun createPreferenceConnectorListCreator() : PreferenceConnectorListCreator {
        return get(named(getPreferenceListType()))
    }
}
