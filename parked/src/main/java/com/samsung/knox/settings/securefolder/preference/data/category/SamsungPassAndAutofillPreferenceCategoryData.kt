/*
 * Provides an expanded category of two PreferenceType connectors, resolved on each read in the
 * order they appear in the list.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType

class SamsungPassAndAutofillPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Each type becomes a named qualifier passed to get, which supplies the matching
     * PreferenceConnector.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            PreferenceType.SamsungPass,
            PreferenceType.PasswordsPasskeysAndAutofill
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }

    override val isExpandChildren: Boolean
        get() = true
}
