/*
 * Groups three switch connectors into one category: contact info, hiding the share-sheet tab, and
 * clipboard.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

class DataToDisplayPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * The list order fixes the order of the switches. Each SwitchPreferenceType is looked up by
     * its named qualifier on every read, because this is a getter rather than a stored value.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            SwitchPreferenceType.ShowContactInfoSwitch,
            SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch,
            SwitchPreferenceType.AllowClipboardSwitch
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
}
