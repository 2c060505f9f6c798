/*
 * Resolves each connector with two Koin lookups: first the data object bound under the type value
 * itself as qualifier, then a PreferenceConnector bound under the matching PreferenceStyle
 * qualifier, which receives that data as its parameter. The four public methods differ only in the
 * style name and the data type. Every type value the list creators use therefore needs its own
 * data binding, and each style needs a connector definition that accepts that data parameter.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.interfaces.ButtonPreferenceData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.preference.type.ButtonPreferenceType
import com.samsung.knox.settings.securefolder.preference.type.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.preference.type.PreferenceType
import com.samsung.knox.settings.securefolder.preference.type.SwitchPreferenceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreferenceConnectorCreatorImpl : PreferenceConnectorCreator, KoinComponent {

    override fun createPreferenceConnector(preferenceType: PreferenceType): PreferenceConnector {
        return get<PreferenceConnector>(
            named(PreferenceStyle.Normal)
        ) {
            // The parameter lambda runs while Koin resolves the connector, so the data lookup
            // happens inside this get; a missing definition for either makes Koin throw.
            parametersOf(createPreferenceData(preferenceType))
        }
    }

    override fun createSwitchPreferenceConnector(switchPreferenceType: SwitchPreferenceType): PreferenceConnector {
        return get<PreferenceConnector>(
            named(PreferenceStyle.Switch)
        ) {
            parametersOf(createSwitchPreferenceData(switchPreferenceType))
        }
    }

    /**
     * Same two-step path, using the Button style and ButtonPreferenceData.
     */
    override fun createButtonPreferenceConnector(buttonPreferenceType: ButtonPreferenceType): PreferenceConnector {
        return get<PreferenceConnector>(
            named(PreferenceStyle.Button)
        ) {
            parametersOf(createButtonPreferenceData(buttonPreferenceType))
        }
    }

    /**
     * Same path again, with the Category style and PreferenceCategoryData.
     */
    override fun createPreferenceCategoryConnector(preferenceCategoryType: PreferenceCategoryType): PreferenceConnector {
        return get<PreferenceConnector>(
            named(PreferenceStyle.Category)
        ) {
            parametersOf(createPreferenceCategoryData(preferenceCategoryType))
        }
    }

    /**
     * The type value serves as the qualifier, e.g. PreferenceType.Apps fetches the PreferenceData
     * bound under that name.
     */
    private fun createPreferenceData(type: PreferenceType)
            = get<PreferenceData>(named(type))

    private fun createSwitchPreferenceData(type: SwitchPreferenceType)
            = get<SwitchPreferenceData>(named(type))

    private fun createButtonPreferenceData(type: ButtonPreferenceType)
            = get<ButtonPreferenceData>(named(type))

    private fun createPreferenceCategoryData(type: PreferenceCategoryType)
            = get<PreferenceCategoryData>(named(type))
}
