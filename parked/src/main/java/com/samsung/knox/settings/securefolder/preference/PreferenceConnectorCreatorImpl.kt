/*
 * Turns a preference type into a ready connector with two Koin lookups. The first finds the
 * entry's data under a qualifier named after the enum constant. The second finds a connector of
 * the fixed style for that kind and passes it the data as its injected parameter. Each public
 * method pairs one private data lookup with one PreferenceStyle, so a new entry needs both a data
 * definition and a connector definition for its style registered in Koin.
 */
package com.samsung.knox.settings.securefolder.preference

import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.interfaces.ButtonPreferenceData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.constant.preference.ButtonPreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceConnectorCreator
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreferenceConnectorCreatorImpl : PreferenceConnectorCreator, KoinComponent {

    /**
     * Koin throws if no definition is registered under this constant's qualifier, and the other
     * three data lookups behave the same way.
     */
    private fun createButtonPreferenceData(buttonPreferenceType: ButtonPreferenceType): ButtonPreferenceData {
        return get(named(buttonPreferenceType))
    }

    private fun createPreferenceData(preferenceType: PreferenceType): PreferenceData {
        return get(named(preferenceType))
    }

    private fun createSwitchPreferenceData(switchPreferenceType: SwitchPreferenceType): SwitchPreferenceData {
        return get(named(switchPreferenceType))
    }

    private fun createPreferenceCategoryData(preferenceCategoryType: PreferenceCategoryType): PreferenceCategoryData {
        return get(named(preferenceCategoryType))
    }

    /**
     * The parameters lambda runs when Koin builds the connector, so the data lookup happens inside
     * this get. For example, ButtonPreferenceType.Autofill first fetches the data named after
     * Autofill, and the connector registered as PreferenceStyle.Button then receives it.
     */
    override fun createButtonPreferenceConnector(buttonPreferenceType: ButtonPreferenceType): PreferenceConnector {
        return get(
                parameters = { parametersOf(createButtonPreferenceData(buttonPreferenceType)) },
                qualifier = named(PreferenceStyle.Button))
    }

    override fun createPreferenceConnector(preferenceType: PreferenceType): PreferenceConnector {
        return get(
                parameters = { parametersOf(createPreferenceData(preferenceType)) },
                qualifier = named(PreferenceStyle.Normal))
    }

    /**
     * Same pattern with the Switch style, so the connector definition registered under that style
     * is handed SwitchPreferenceData as its parameter.
     */
    override fun createSwitchPreferenceConnector(switchPreferenceType: SwitchPreferenceType): PreferenceConnector {
        return get(
                parameters = { parametersOf(createSwitchPreferenceData(switchPreferenceType)) },
                qualifier = named(PreferenceStyle.Switch)
        )
    }

    override fun createPreferenceCategoryConnector(preferenceCategoryType: PreferenceCategoryType): PreferenceConnector {
        return get(
                parameters = { parametersOf(createPreferenceCategoryData(preferenceCategoryType)) },
                qualifier = named(PreferenceStyle.Category))
    }
}
