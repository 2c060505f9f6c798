/*
 * Lets a screen act as one connector by fanning out to its children. Attaching and updating each
 * walk the children in list order, and every child attaches to the same group that was passed in.
 */
package com.samsung.knox.settings.common.preference.connector

import org.koin.core.component.KoinComponent

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData

class PreferenceScreenConnectorImpl(
    private val preferenceScreenData: PreferenceScreenData
) : PreferenceConnector, KoinComponent {
    /**
     * The children are copied on first access, so children added to the data's list after that are
     * not seen.
     */
    private val childPreferenceList: List<PreferenceConnector> by lazy {
        mutableListOf<PreferenceConnector>().apply {
            addAll(preferenceScreenData.childPreferences)
        }
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        childPreferenceList.forEach { preferenceConnector ->
            preferenceConnector.attachToParent(context, preferenceGroup)
        }
    }

    override fun update() {
        childPreferenceList.forEach { preferenceConnector ->
            preferenceConnector.update()
        }
    }
}
